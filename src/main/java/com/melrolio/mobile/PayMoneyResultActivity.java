/*
 * Shows the outcome of a wallet top-up together with the current balance. launch packs the method,
 * amount, outcome and fromPayment flag into the intent. onCreate binds the views, bindResultData
 * reads those extras to fill the labels, and queryBalance fetches the wallet to fill the balance
 * line and refresh the logged-in user's stored price. onClick then picks where the result button
 * leads, based on the outcome and on fromPayment.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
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
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ViewUtils;

import org.simple.eventbus.EventBus;

public class PayMoneyResultActivity extends BaseActivity {

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.pay_result_context)
    TextView payResultContext;
    @Bind(R.id.pay_fail_txt)
    TextView payFailTxt;
    @Bind(R.id.pay_result_order)
    TextView payResultOrder;
    @Bind(R.id.pay_result_btn)
    TextView payResultBtn;
    @Bind(R.id.pay_way_txt)
    TextView payWayTxt;
    @Bind(R.id.pay_amount_txt)
    TextView payAmountTxt;

    private String payWay = "";
    private double amount;
    private boolean paySuccess = false;
    private String resultText = "支付成功";

    boolean fromPayment;

    /**
     * The extra keys written here must match the ones read in bindResultData. The caller gets
     * RESULT_OK for requestCode only when the user leaves through the result button after a
     * success; the back arrow and the failure path finish without setting a result.
     */
    public static void launch(Activity activity, String payWay, double amount, boolean paySuccess, int requestCode,boolean fromPayment) {
        Intent intent = new Intent(activity, PayMoneyResultActivity.class);
        intent.putExtra("pw", payWay);
        intent.putExtra("pa", amount);
        intent.putExtra("pr", paySuccess);
        intent.putExtra("fromPayment",fromPayment);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Views must be bound before bindResultData and the balance callback write into them.
        ButterKnife.bind(this);
        bindResultData();
        queryBalance();
    }

    private void bindResultData() {
        Intent intent = getIntent();
        payWay = intent.getStringExtra("pw");
        // Missing extras fall back to 0 for the amount and false for the outcome, so an intent
        // without extras renders as a failed top-up of zero.
        amount = intent.getDoubleExtra("pa", 0);
        paySuccess = intent.getBooleanExtra("pr", false);
        fromPayment = intent.getBooleanExtra("fromPayment",false);
        resultText = paySuccess ? "充值成功" : "充值失败";
        int color = paySuccess ? R.color.pay_result1 : R.color.pay_result2;
        payResultContext.setTextColor(ContextCompat.getColor(this, color));
        payResultContext.setText(resultText);
        // the balance line is shown for both outcomes
        findViewById(R.id.pay_fail_txt).setVisibility(View.VISIBLE);
        payResultOrder.setVisibility(View.GONE);
        // After a success the button offers to go shopping; after a failure it offers to pay
        // again.
        payResultBtn.setText(paySuccess ? "立即买买买" : "重新付款");

        Spanned payWaySp = ViewUtils.buildColoredText("支付方式：", "#666666", payWay, "#222222");
        payWayTxt.setText(payWaySp);
        // Each line pairs a grey #666666 label with a darker #222222 value; the amount goes
        // through StringUtils.formatPrice first.
        Spanned amountSp = ViewUtils.buildColoredText("实付：", "#666666", StringUtils.formatPrice(this, amount), "#222222");
        payAmountTxt.setText(amountSp);
    }

    public void queryBalance() {
        showLoading("正在查询余额....");
        execute(apiService.getWallet(), new ApiSubscriber(new ResponseCallback<Response<Wallet>>() {

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onNext(Response<Wallet> data) {
                // Only a successful response changes anything; the balance is shown as the raw
                // price value followed by 元.
                if (data.isSuccess()) {
                    // Keeps the cached login user's balance in step with what the server just
                    // returned.
                    BaseActivity.getLoginUser().setPrice(data.getData().getPrice());
                    payFailTxt.setText("您的钱包余额为:" + data.getData().getPrice() + "元");
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @OnClick({R.id.title_back, R.id.pay_result_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.pay_result_btn:
                // 重新付款 goes back to the recharge screen, where the top-up is paid again.
                if (!paySuccess) {
                    finish();
                } else if (fromPayment){
                    EventBus.getDefault().post("pay_result", "finish");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // Otherwise MainActivity is started with action "toIndex" and index 1, with no
                    // transition animation, and this screen closes with RESULT_OK.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("action", "toIndex");
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                    break;
                }

        }
    }
}
