/*
 * Signs a user in with an account and password. The password is passed through
 * PhoneUtils.encryptPassword before it reaches the API call. A successful answer gives the view
 * the logged-in user together with PASSWORD_LOGIN. A refusal or an error becomes a toast, and the
 * loading indicator shown at the start is hidden in onCompleted.
 */
package com.melrolio.mobile.presenter;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BaseView;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.PhoneUtils;

/**
 * Password sign-in: the account (mobile or account name) and the password, sent encrypted.
 */
public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {

    /**
     * The login type of a password sign-in (QQ is 2, WeChat 3).
     */
    public static final int PASSWORD_LOGIN = 1;

    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    public void login(String account, String password) {
        view.showLoading("正在登录...");
        // Only the encrypted form of the password is passed to apiService.
        execute(apiService.login(account, PhoneUtils.encryptPassword(password)),
                new ApiSubscriber<>(new ResponseCallback<Response<LoginUser>>() {
                    @Override
                    public void onNext(Response<LoginUser> response) {
                        if (response.isSuccess()) {
                            // The login type is passed along so the view can handle a password
                            // sign-in the same way as other sign-ins that use their own type
                            // numbers.
                            view.onLoginSuccess(response.getData(), PASSWORD_LOGIN);
                        } else {
                            // A refusal shows the response's message rather than its error reason.
                            view.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        view.showToast(errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the indicator shown before the call.
                        view.hideLoading();
                    }
                }));
    }

    public interface LoginView extends BaseView {
        void onLoginSuccess(LoginUser user, int loginType);
    }
}
