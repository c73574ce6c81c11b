/*
 * Sends phone verification codes, binds a phone number, and checks codes for the old phone and for
 * payment. It reports each outcome to a PhoneView. All five methods follow the same steps: show
 * loading text, execute the request inside an ApiSubscriber, hide the loading on completion, and
 * show the message on error. In onNext, a successful response first calls a view callback, and
 * then errReason is shown for every response. The usual order is sendBindCode then bindPhone, or
 * sendUnbindCode then checkOldPhoneCode, but nothing here enforces it.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.network.modle.Response;

public class PhoneBindPresenter extends BasePresenter<PhoneBindPresenter.PhoneView> {

    /**
     * Attaching here means view is set before any request method runs.
     */
    public PhoneBindPresenter(PhoneView view){
        attachView(view);
    }

    /**
     * Asks the server to send a bind code to phoneNum; success calls onCodeSent.
     */
    public void sendBindCode(String phoneNum) {
        view.showLoading("正在发送验证码...");
        execute(apiService.sendBindCode(phoneNum), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    view.onCodeSent();
                }
                // Shown for failures and successes alike, so any text the server returns with a
                // success also appears.
                view.showToast(response.getErrReason());
            }
        }));
    }

    /**
     * Sends the number and the code the user received; success calls onBindSuccess.
     */
    public void bindPhone(String phoneNum, String code){
        view.showLoading("正在绑定手机号....");
        execute(apiService.bindPhone(phoneNum, code), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    view.onBindSuccess();
                }
                view.showToast(response.getErrReason());
            }
        }));
    }

    /**
     * Same flow as sendBindCode, through the unbind-code request; it also calls onCodeSent.
     */
    public void sendUnbindCode(String phoneNum) {
        view.showLoading("正在发送验证码...");
        execute(apiService.sendUnbindCode(phoneNum), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    view.onCodeSent();
                }
                view.showToast(response.getErrReason());
            }
        }));
    }

    /**
     * Sends only the code, with no phone number, and success calls onUnbindSuccess.
     */
    public void checkOldPhoneCode(String code){
        view.showLoading("正在发送验证码...");
        execute(apiService.checkOldMobileCode(code), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    view.onUnbindSuccess();
                }
                view.showToast(response.getErrReason());
            }
        }));
    }

    /**
     * Same flow as checkOldPhoneCode, through the payment-code check request.
     */
    public void checkPayPhoneCode(String code){
        view.showLoading("正在发送验证码...");
        execute(apiService.checkPayMobileCode(code), new ApiSubscriber(new ResponseCallback<Response>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onNext(Response response) {
                if(response.isSuccess()){
                    // Like checkOldPhoneCode, success goes to onUnbindSuccess.
                    view.onUnbindSuccess();
                }
                view.showToast(response.getErrReason());
            }
        }));
    }

    /**
     * onCodeSent is shared by both send methods, and onUnbindSuccess is shared by both code
     * checks.
     */
    public interface PhoneView extends BaseView {
        void onCodeSent();
        void onBindSuccess();
        void onUnbindSuccess();
    }
}
