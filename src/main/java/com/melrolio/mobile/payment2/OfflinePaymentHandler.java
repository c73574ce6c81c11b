/*
 * Handler for offline payment. pay() and release() do nothing, so no result from this handler ever
 * reaches the callback.
 */
package com.melrolio.mobile.payment2;

import com.melrolio.mobile.model.Payment;

/**
 * 线下交易<br>
 */
public class OfflinePaymentHandler extends PaymentHandler {

    public OfflinePaymentHandler(Payment payment, PaymentCallback callback) {
        super(payment, callback);
    }

    @Override
    public void release() {

    }

    /**
     * 不需要在线支付
     *
     * @param payParam
     */
    @Override
    public void pay(String payParam) {

    }
}
