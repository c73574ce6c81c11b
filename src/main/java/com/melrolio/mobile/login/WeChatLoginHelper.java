/*
 * Runs WeChat login for LoginActivity. The constructor registers the WeChat API and publishes this
 * helper in the static WXEntryActivity.loginHelper, which is how the WeChat answer reaches
 * onAuthResponse. login() shows loading, records a state token, and sends a SendAuth request.
 * onAuthResponse accepts the answer only if its state matches the recorded token, then exchanges
 * the code with the server in loginByCode. A successful reply hands the LoginUser to the activity
 * with type 3. release() cancels the request, drops the activity, and clears the static reference
 * if it still points to this helper.
 */
package com.melrolio.mobile.login;

import cn.welriro.shop.wxapi.WXEntryActivity;

import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.network.ApiClient;
import com.melrolio.mobile.network.ApiService;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信登陆
 */

public class WeChatLoginHelper {

    private LoginActivity activity;
    private Subscription subscription;

    private IWXAPI wxApi; // 微信api
    /**
     * Token of the latest login() call. If login() runs at millisecond 12345, state becomes
     * "12345", and only an answer carrying "12345" is exchanged for a login.
     */
    private String state;


    public WeChatLoginHelper(LoginActivity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // One static slot is shared by every instance, so the most recently constructed helper
        // receives the WeChat answers.
        WXEntryActivity.loginHelper = this;
    }

    /**
     * wechat登陆请求接口
     *
     * @param code wechat授权得到的code
     */
    private void loginByCode(String code) {
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        // The server turns the authorization code into a logged-in user.
        Observable<Response<LoginUser>> observable = service.loginWithWechatCode(code);
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(new ResponseCallback<Response<LoginUser>>() {
                    @Override
                    public void onLoginExpired() {

                    }

                    @Override
                    public void onCompleted() {
                        // Runs after both success and error, because ApiSubscriber calls
                        // onCompleted at the end of onError too.
                        activity.hideLoading();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The error code and message are discarded, and the user sees a fixed
                        // toast.
                        activity.showToast("微信授权失败, 请稍后重试");
                    }

                    @Override
                    public void onNext(Response<LoginUser> loginUserResponse) {
                        // Only result 1 counts as success. Any other result shows the toast.
                        if (loginUserResponse.getResult() == 1) {
                            // 登陆成功
                            activity.onLoginSuccess(loginUserResponse.getData() , 3);
                        } else {
                            activity.showToast("微信授权失败, 请稍后重试");
                        }
                    }
                }));
    }


    /**
     * 使用微信登陆
     */
    public void login() {
        activity.showLoading("");
        // Each call replaces the token, so an answer to an earlier request no longer matches.
        state = String.valueOf(System.currentTimeMillis());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        // sendReq only starts authorization. The result arrives later, through WXEntryActivity, in
        // onAuthResponse.
        wxApi.sendReq(req); // 发起微信授权,得到的数据从 onAuthResponse() 方法里返回
    }

    /**
     * 微信授权回调
     */
    public void onAuthResponse(SendAuth.Resp resp) {
        // Denied and cancelled both hide loading and show the same toast. Other error codes only
        // hide loading.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                activity.hideLoading();
                activity.showToast("授权被取消");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                activity.hideLoading();
                activity.showToast("授权被取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On a state mismatch the code is dropped, loading hidden and no server request
                // is made.
                if (resp.state.equals(state)) {
                    // Loading stays visible here until the server reply's onCompleted hides it.
                    loginByCode(resp.code);
                } else {
                    activity.hideLoading();
                }
                break;
            default:
                // Any other error code only hides loading, with no toast.
                activity.hideLoading();
                break;
        }
    }

    /**
     * 取消进行中的请求并释放对Activity的引用
     */
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        activity = null;
        // A late WeChat answer then finds no helper instead of this released one.
        if (WXEntryActivity.loginHelper == this) {
            WXEntryActivity.loginHelper = null;
        }
    }


}
