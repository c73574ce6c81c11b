/*
 * Base class for payment methods. It holds the Payment being used and the PaymentCallback that
 * receives status 1, 2 or 3 with a message. Subclasses start a payment in pay() using the
 * parameter string from the server, and free resources in release(). The getters read the id, name
 * and type straight from the Payment.
 */
package com.melrolio.mobile.payment2;

import android.content.Intent;

import com.melrolio.mobile.model.Payment;

/**
 * 支付类型处理接口 <br>
 */
public abstract class PaymentHandler {

    protected Payment payment;
    protected PaymentCallback callback;


    public PaymentHandler(Payment payment, PaymentCallback callback) {
        this.payment = payment;
        this.callback = callback;
    }

    public interface PaymentCallback {


        /**
         * 支付结果回调
         *
         * @param payStatus 支付状态 1成功  2失败或取消   3确认中
         * @param message   支付提示信息
         */
        void onPayResult(int payStatus, String message);
    }

    public abstract void release();

    /**
     * Does nothing by default. Methods whose result comes back as an Activity result override it,
     * and the paying Activity must forward its result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * 发起支付
     *
     * @param payParam 支付所需参数, 不同方式后台返回的json字段不同
     */
    public abstract void pay(String payParam);

    public int getPaymentId() {
        return payment.getId();
    }

    public String getPaymentName() {
        return payment.getName();
    }

    public String getPaymentType() {
        return payment.getType();
    }


}
