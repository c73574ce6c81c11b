/*
 * Sends pay-password verify, set and reset requests and reports each result to a PasswordView2.
 * All three methods follow one pattern: show a loading message, encrypt the password with
 * PhoneUtils, call ApiService, and hide the message on completion. A success response calls the
 * matching view method. A failure response shows getMessage as a toast and logs getErrReason, and
 * a request error shows its message.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import rx.Observable;

/**
 * Handles verifying, setting and resetting the pay password. Every call runs the password through
 * PhoneUtils.encryptPassword before handing it to ApiService, so this class never passes the raw
 * text to a request.
 */
public class PasswordPresenter extends BasePresenter<PasswordPresenter.PasswordView2> {

    public PasswordPresenter(PasswordView2 view) {
        this.attachView(view);
    }

    /**
     * Success calls only onVerified; no toast is shown in that case.
     */
    public void verifyPassword(String pwd) {
        view.showLoading("\u6b63\u5728\u9a8c\u8bc1...");
        String password = PhoneUtils.encryptPassword(pwd);
        Observable<Response> observable = apiService.verifyPayPassword(password);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response resp) {
                if (resp.isSuccess()) {
                    view.onVerified();
                } else {
                    view.showToast(resp.getMessage());
                    LogUtils.error(resp.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    // 设置会员密码
    public void setPassword(String pwd, final boolean isModify) {
        // isModify affects only the toast after success. When it is true, a fixed local message is
        // shown; when it is false, the server's message is shown. onPasswordSet runs before the
        // toast either way.
        view.showLoading("\u8bbe\u7f6e\u4e2d...");
        String password = PhoneUtils.encryptPassword(pwd);
        Observable<Response> observable = apiService.setPayPassword(password);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response resp) {
                if (resp.isSuccess()) {
                    view.onPasswordSet();
                    if (isModify) {
                        view.showToast("\u4fee\u6539\u6210\u529f");
                    } else {
                        view.showToast(resp.getMessage());
                    }
                } else {
                    view.showToast(resp.getMessage());
                    LogUtils.error(resp.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    // 重设密码
    public void resetPassword(String pwd) {
        // Same flow as setPassword, but success calls only onReset and shows no toast.
        view.showLoading("\u8bbe\u7f6e\u4e2d...");
        String password = PhoneUtils.encryptPassword(pwd);
        Observable<Response> observable = apiService.resetPayPassword(password);
        ResponseCallback<Response> callback = new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Response resp) {
                if (resp.isSuccess()) {
                    view.onReset();
                } else {
                    view.showToast(resp.getMessage());
                    LogUtils.error(resp.getErrReason());
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        };
        execute(observable, new ApiSubscriber<>(callback));
    }

    /**
     * Each method fires only after a success response from its own request: onVerified after
     * verifyPassword, onReset after resetPassword, and onPasswordSet after setPassword.
     */
    public interface PasswordView2 extends BaseView {
        void onVerified();

        void onReset();

        void onPasswordSet();
    }


}
