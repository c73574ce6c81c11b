/*
 * Pays an order through the Alipay SDK. The constructor keeps the callback as the Context when it
 * is one. pay() wraps a new PayTask in an Observable, runs the blocking payTask.pay call on the IO
 * scheduler, and handles the result on the main thread. The result status is mapped to status 1, 3
 * or 2 on the PaymentCallback. An error in the stream is only logged, so the callback hears
 * nothing in that case. release() cancels a pay call that is still running.
 */
package com.melrolio.mobile.payment2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResult;
import com.alipay.sdk.app.PayTask;
import com.melrolio.mobile.model.Payment;
import com.melrolio.mobile.utils.LogUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付处理器<br>
 */
public class AlipayPaymentHandler extends PaymentHandler {

    private Subscription subscription;

    /**
     * Set only when the callback is a Context. pay() casts it to Activity.
     */
    private Context context;

    private String lastOrderInfo = "";
    private String lastPayMessage = "";
    private String lastStatus = "";

    public AlipayPaymentHandler(Payment payment, PaymentCallback callback) {
        super(payment, callback);
        if (callback instanceof Context) {
            context = (Context) callback;
        }
    }

    @Override
    public void release() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                context = null;
            }
        }
    }

    @Override
    public void pay(final String payParam) {

        try {
            // new PayTask runs on the calling thread when just() is built. Only the map step,
            // which does the blocking pay, moves to the IO scheduler. A failure thrown here, such
            // as a failing cast, lands in the catch below and is only printed.
            subscription = Observable.just(new PayTask((Activity) context))
                    .map(new Func1<PayTask, PayResult>() {

                        @Override
                        public PayResult call(PayTask payTask) {
                            // Blocks until the user finishes in the Alipay flow. The raw result
                            // string is parsed by PayResult.
                            String result = payTask.pay(payParam, true);
                            return new PayResult(result);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PayResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only logged, so the callback gets no onPayResult on this path.
                            LogUtils.error(e.getMessage());
                        }

                        @Override
                        public void onNext(PayResult payResult) {
                            onResult(payResult);
                        }

                        /**
                         * 支付结果回调
                         *
                         * @param result
                         */
                        public void onResult(PayResult result) {

                            // 9000 支付成功, 8000 结果确认中, 其余按取消处理
                            String resultStatus = result.getResultStatus();

                            // TextUtils.equals handles null. "9000" gives status 1, "8000" gives
                            // 3, and any other value, or null, gives 2 with the cancel message.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                callback.onPayResult(1, "订单支付成功！");
                            } else {
                                if (TextUtils.equals(resultStatus, "8000")) {
                                    callback.onPayResult(3, "支付结果确认中！");
                                } else {
                                    callback.onPayResult(2, "您取消了支付");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
