/*
 * Drives order payment for a PayView: it fetches payment parameters, checks a payment result with
 * the server, and refreshes the wallet balance. Payment parameters come from one of three
 * requests: recharge, order payment by ids, or order payment with an encrypted pay password. For
 * these requests, success means getResult() equals 1. Each method shows a loading message first
 * and hides it on completion.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.PayParam;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import rx.Observable;

/**
 * 订单支付
 */
public class PayPresenter extends BasePresenter<PayPresenter.PayView> {

    public PayPresenter(PayView view) {
        this.attachView(view);
    }

    /**
     * Always answers through onPaymentChecked. It passes true only when getResult() is 1, and
     * false for any other result or a request error, so no toast is shown from here.
     */
    public void checkPaymentResult(String orderId, String paymentId) {
        view.showLoading("\u652f\u4ed8\u6210\u529f\uff0c\u786e\u8ba4\u4e2d...");
        Observable<Response> observable = apiService.checkPayResult(orderId, paymentId);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response response) {
                if (response.getResult() == 1) {
                    view.onPaymentChecked(true);
                } else {
                    view.onPaymentChecked(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.onPaymentChecked(false);
            }
        };

        execute(observable, new ApiSubscriber<>(callback));

    }

    /**
     * isRecharge selects the endpoint. When it is true, recharge parameters are requested by
     * orderId alone and paymentId is ignored; when it is false, both ids are sent. Success passes
     * the data to showPayParam, and a failure shows getErrReason.
     */
    public void loadPayParamForMode(String orderId, String paymentId, boolean isRecharge) {
        view.showLoading("\u83b7\u53d6\u652f\u4ed8\u53c2\u6570...");
        Observable<Response<PayParam>> observable;
        if (isRecharge) {
            observable = apiService.getRechargePayParam(orderId);
        } else {
            observable = apiService.getPayParam(orderId, paymentId);
        }
        execute(observable, new ApiSubscriber<>(new ResponseCallback<Response<PayParam>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response<PayParam> response) {
                if (response.getResult() == 1) {
                    view.showPayParam(response.getData());
                } else {
                    view.showToast(response.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
                LogUtils.error(msg);
            }
        }));
    }

    /**
     * Used for payment that needs the pay password. The password is encrypted with PhoneUtils
     * before it is sent with the two ids. Results are handled as in loadPayParamForMode, and
     * request errors are also logged.
     */
    public void loadPayParam(String orderId, String paymentId, String password) {
        view.showLoading("\u83b7\u53d6\u652f\u4ed8\u53c2\u6570...");
        String pwd = PhoneUtils.encryptPassword(password);
        Observable<Response<PayParam>> observable = apiService.getPayParamWithPassword(orderId, paymentId, pwd);
        execute(observable, new ApiSubscriber<>(new ResponseCallback<Response<PayParam>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response<PayParam> response) {
                if (response.getResult() == 1) {
                    view.showPayParam(response.getData());
                } else {
                    view.showToast(response.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
                LogUtils.error(msg);
            }
        }));
    }

    /**
     * Copies the balance, the no-password amount and the pay-password flags into the shared member
     * from BaseActivity.getLoginUser(), then calls onBalanceLoaded, so the view reads the updated
     * values there. A non-success response changes nothing and shows nothing.
     */
    public void loadWalletBalance() {
        view.showLoading("\u6b63\u5728\u67e5\u8be2\u4f59\u989d....");
        Observable<Response<Wallet>> observable = apiService.getWallet();
        execute(observable, new ApiSubscriber<>(new ResponseCallback<Response<Wallet>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response<Wallet> response) {
                if (response.isSuccess()) {
                    BaseActivity.getLoginUser().setPrice(response.getData().getPrice());
                    BaseActivity.getLoginUser().setAmountWithoutPwd(response.getData().getAmount_without_pwd());
                    BaseActivity.getLoginUser().setSetPayPassword(response.getData().getIs_set_pay_pwd());
                    BaseActivity.getLoginUser().setHavpassword(response.getData().getHavpassword());
                    view.onBalanceLoaded();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only request errors show a toast here.
                view.showToast(msg);
            }
        }));
    }

    /**
     * showPayParam receives data from either parameter loader. onBalanceLoaded carries no data, so
     * the view reads the values copied into the logged-in user.
     */
    public interface PayView extends BaseView {
        void showPayParam(PayParam payParam);

        void onPaymentChecked(boolean success);

        void onBalanceLoaded();
    }
}
