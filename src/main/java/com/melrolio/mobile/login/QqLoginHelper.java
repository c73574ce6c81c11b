/*
 * Runs QQ login for LoginActivity in two stages. login() shows loading and starts Tencent
 * authorization, with this helper as the listener. onComplete reads openid, access_token and
 * expires_in from the returned JSON, stores them in the Tencent instance, and calls loginByQq.
 * loginByQq sends openId and accessToken to the server on the IO scheduler and handles the reply
 * on the main thread through ApiSubscriber. A successful reply hands the LoginUser to the activity
 * with type 2. Each failure or cancel path hides loading and shows a toast. release() cancels the
 * server request and drops the activity.
 */
package com.melrolio.mobile.login;

import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.network.ApiClient;
import com.melrolio.mobile.network.ApiService;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 负责处理qq登陆相关内容
 */

public class QqLoginHelper implements IUiListener {

    /**
     * Holds the last server login request so release() can cancel it.
     */
    private Subscription subscription;

    private Tencent tencent;
    private LoginActivity activity;

    public QqLoginHelper(LoginActivity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
    }


    /**
     * qq登陆请求接口
     *
     * @param openId
     * @param accessToken
     */
    private void loginByQq(final String openId, final String accessToken) {
        // A new ApiService is built from the shared Retrofit instance for each login request.
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Observable<Response<LoginUser>> observable = service.loginWithQq(openId, accessToken);
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(new ResponseCallback<Response<LoginUser>>() {
                    @Override
                    public void onLoginExpired() {

                    }

                    @Override
                    public void onCompleted() {
                        // ApiSubscriber calls onCompleted after onError as well, so this one line
                        // hides loading on success and on failure.
                        activity.hideLoading();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // errCode is not used here; only the message is logged, and the user sees
                        // a fixed toast.
                        LogUtils.error(errMsg);
                        activity.showToast("QQ授权失败, 请稍后重试");
                    }

                    @Override
                    public void onNext(Response<LoginUser> loginUserResponse) {
                        // Only result 1 counts as success. Any other result shows the toast, and
                        // loading is still hidden by onCompleted.
                        if (loginUserResponse.getResult() == 1) {
                            // 登陆成功
                            loginUserResponse.getData().setUnionid(openId);
                            // Passes 2 as the login type, where WeChatLoginHelper passes 3.
                            activity.onLoginSuccess(loginUserResponse.getData(), 2);
                        } else {
                            activity.showToast("QQ授权失败, 请稍后重试");
                        }
                    }
                }));
    }

    /**
     * 开始进行qq授权登陆
     */
    public void login() {
        // Loading is shown before authorization starts. onCancel, onError and both failure paths
        // of onComplete hide it, and a successful exchange hides it in onCompleted.
        activity.showLoading("");
        // 开始授权
        tencent.login(activity, "get_user_info,sharetoQQ,sharetoQzone", this);
    }

    /**
     * 取消进行中的请求并释放对Activity的引用
     */
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        activity = null;
    }

    @Override
    public void onCancel() {
        activity.hideLoading();
        activity.showToast("取消QQ授权");
    }

    /**
     * 授权成功的回调
     *
     * @param o
     */
    @Override
    public void onComplete(Object o) {
        // A cast error or a missing field lands in the catch and, like ret != 0, hides loading and
        // shows the same toast.
        try {
            JSONObject jsonObject = (JSONObject) o;
            int ret = jsonObject.getInt("ret");
            // A nonzero ret means authorization failed, and no server request is made.
            if (ret != 0) {
                // 出错了
                activity.hideLoading();
                activity.showToast("QQ登陆失败, 请稍后重试");
            } else {
                String openId = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expiresIn = jsonObject.getString("expires_in");

                // 设置登陆信息
                tencent.setOpenId(openId);
                // expires_in is passed on as the string read from the JSON, without parsing it.
                tencent.setAccessToken(accessToken, expiresIn);

                // 开始登陆
                loginByQq(openId, accessToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideLoading();
            activity.showToast("QQ登陆失败, 请稍后重试");
        }
    }

    @Override
    public void onError(UiError uiError) {
        activity.hideLoading();
        // The SDK's own error text is shown to the user as it is.
        activity.showToast(uiError.errorMessage);
    }
}
