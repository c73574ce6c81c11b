/*
 * Loads price options through RechargePresenter into a three-column grid and tracks the selected
 * index in PriceAdapter. On confirm, it asks the presenter to create a recharge order for the
 * selected price. The order comes back through showRechargeOrder and is passed to PaymentActivity
 * with myWallet true and this screen's fromPayment flag. The screen registers on EventBus in
 * onCreate, unregisters in onDestroy, and closes when a "pay_result" string arrives on the tag
 * "finish".
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.PriceAdapter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.PriceAmount;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.presenter.RechargePresenter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 充值: the amounts the server offers; the chosen one becomes a recharge order, which the payment
 * screen pays as a wallet top-up. Started from the wallet, and with "fromPayment" from the payment
 * screen when the balance was short: the top-up result then answers "pay_result" on tag "finish"
 * and this screen closes, back to that payment.
 */
public class PayRechargeActivity extends BasePresenterActivity<RechargePresenter> implements RechargePresenter.RechargeView {
    private final PriceAdapter adapter = new PriceAdapter();
    /**
     * Replaced by the presenter's list and indexed with the adapter's selected index, so both have
     * to refer to the same list.
     */
    private List<PriceAmount> prices = new ArrayList<>();
    private boolean fromPayment;

    @Override
    protected RechargePresenter createPresenter() {
        return new RechargePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_recharge);
        fromPayment = getIntent().getBooleanExtra("fromPayment", false);
        ((TextView) findViewById(R.id.title_text)).setText("充值");
        Button rechargeButton = (Button) findViewById(R.id.bt_yellow);
        rechargeButton.setText("充值");
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative index means nothing has been selected yet.
                if (adapter.getSelectedIndex() < 0) {
                    showToast("请选择充值金额");
                } else {
                    // Passes the chosen PriceAmount's price as text; the presenter replies through
                    // showRechargeOrder.
                    presenter.createRecharge(String.valueOf(prices.get(adapter.getSelectedIndex()).getPrice()));
                }
            }
        });
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setListener(new PriceAdapter.OnPriceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting only marks the row; nothing is sent until the button is pressed.
                adapter.setSelectedIndex(position);
            }
        });
        RecyclerView amounts = (RecyclerView) findViewById(R.id.rv_price);
        amounts.setLayoutManager(new GridLayoutManager(this, 3));
        amounts.setAdapter(adapter);
        // Registration lasts until onDestroy, so onPayResult can close this screen while the
        // payment screen is on top.
        EventBus.getDefault().register(this);
        presenter.loadPriceAmounts();
    }

    @Override
    public void showPriceAmounts(List<PriceAmount> priceAmounts) {
        prices = priceAmounts;
        adapter.setPrices(priceAmounts);
    }

    @Override
    public void showRechargeOrder(Order order) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("order", (Parcelable) order);
        // myWallet marks the order as a wallet top-up for the payment screen.
        intent.putExtra("myWallet", true);
        // Forwarded unchanged; this screen uses fromPayment only here.
        intent.putExtra("fromPayment", fromPayment);
        startActivity(intent);
    }

    @Subscriber(tag = "finish")
    private void onPayResult(String result) {
        if ("pay_result".equals(result)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
