/*
 * Shows the user's wallet balance and links to recharge and transaction history. onCreate binds
 * the views and sets the fixed texts. onResume fetches the balance through the shared api service
 * each time the screen comes back, and a successful result updates both the price label and the
 * cached login user's price. Clicks from the back arrow, the recharge button and the right-hand
 * title text all arrive in one onClick that switches on the view id.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.Response;
import com.zhy.autolayout.AutoFrameLayout;

public class MyWalletActivity extends BaseActivity {
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.title_bar)
    AutoFrameLayout titleBar;
    @Bind(R.id.bt_yellow)
    Button btYellow;
    @Bind(R.id.tv_price)
    TextView tvPrice;

    /**
     * These three ids must match the click bindings made by the view binder; any other id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.title_back, R.id.tv_right, R.id.bt_yellow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_yellow:
                startActivity(new Intent(MyWalletActivity.this, PayRechargeActivity.class));
                break;
            case R.id.tv_right://交易记录
                startActivity(new Intent(MyWalletActivity.this, TransactionDetailActivity.class));
                break;
        }
    }

    /**
     * Shows a loading indicator before the request. A successful response writes the wallet price
     * to the label and to the login user, and a non-success response changes nothing. A transport
     * error shows its message, and hiding the indicator is left to onCompleted.
     */
    public void loadBalance() {
        showLoading("正在查询余额....");
        execute(apiService.getWallet(), new ApiSubscriber(new ResponseCallback<Response<Wallet>>() {
            @Override
            public void onNext(Response<Wallet> response) {
                if (response.isSuccess()) {
                    // Appending an empty string turns the price into its string form whatever its
                    // numeric type.
                    tvPrice.setText(response.getData().getPrice() + "");
                    getLoginUser().setPrice(response.getData().getPrice());
                }
            }

            @Override
            public void onError(int responseCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        titleText.setText("钱包");
        btYellow.setText("充值");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("交易记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Loading here rather than in onCreate means the balance is fetched again after returning from
     * the recharge or history screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }
}
