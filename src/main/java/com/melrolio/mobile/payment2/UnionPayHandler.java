package com.melrolio.mobile.payment2;

import android.app.Activity;
import android.content.Intent;

import com.melrolio.mobile.model.Payment;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付 <br>
 */
public class UnionPayHandler extends PaymentHandler {

    public UnionPayHandler(Payment payment, PaymentCallback callback) {
        super(payment, callback);
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is reported as a failure.
        if (data == null) {
            callback.onPayResult(2, "支付失败，请稍后重试！");
        } else {
            /*
             * 支付控件返回字符串:success、fail、cancel
			 * 分别代表支付成功，支付失败，支付取消
			 */
            String payResult = data.getStringExtra("pay_result");
            // Compared ignoring case. A result without pay_result (the result screen's) or with any
            // other value reports nothing.
            if ("success".equalsIgnoreCase(payResult)) {
                callback.onPayResult(1, "订单支付成功！");
            } else if ("fail".equalsIgnoreCase(payResult)) {
                callback.onPayResult(2, "支付失败，请稍后重试！");
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                callback.onPayResult(2, "您取消了支付！");
            }
        }
    }

    /**
     * Hands the transaction number to the UnionPay plugin; the callback is the paying Activity,
     * which gets the plugin's answer in onActivityResult.
     */
    @Override
    public void pay(String payParam) {
        UPPayAssistEx.startPay((Activity) callback, null, null, payParam, "00");
    }
}
