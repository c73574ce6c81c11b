/*
 * Splits a server Response by its result field: 1 sends getData() to onSuccess, and anything else
 * goes to onFailure with the whole Response. A not-logged-in answer first clears the login state
 * and tells the AuthHelper. Expiry met by ApiSubscriber reaches the same authHelper.onNoLogin with
 * the same code, so the view handles both paths alike. onError and onCompleted do nothing here;
 * subclasses such as ViewCallback give them behaviour.
 */
package com.melrolio.mobile.base.callback;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.network.modle.Response;

/**
 * 根据返回数据 不同结果走不同回调(专用于MVP模式的)
 */

public abstract class ResultCallback<T> implements ResponseCallback<Response<T>> {

    private final int noLoginCode;
    private Response<T> response;
    private AuthHelper authHelper;

    /**
     * noLoginCode is passed unchanged to authHelper.onNoLogin, so the caller can tell which
     * request hit the login check.
     */
    public ResultCallback(AuthHelper authHelper, int noLoginCode) {
        this.authHelper = authHelper;
        this.noLoginCode = noLoginCode;
    }

    /**
     * 请求成功时回调
     * 获取到的是 Response.data 的值
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * 请求结果不为成功时回调
     * 获取的是整个 Response 对象
     *
     * @param response
     */
    public abstract void onFailure(Response response);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    /**
     * ApiSubscriber has cleared the login state; the view learns which request met it.
     */
    @Override
    public void onLoginExpired() {
        authHelper.onNoLogin(noLoginCode);
    }

    @Override
    public void onNext(Response<T> response) {
        this.response = response;
        // Any result other than 1 is a failure. A no-login failure also clears login state and
        // notifies authHelper before onFailure runs.
        if (response.getResult() != 1) {
            // 登录超时处理
            if (response.isNoLogin()) {
                BaseActivity.clearLoginState();
                authHelper.onNoLogin(noLoginCode);
            }
            onFailure(response);
        } else {
            // Example: a Response with result 1 gives its data to onSuccess, while result 0 that
            // is not a no-login answer goes only to onFailure.
            onSuccess(response.getData());
        }
    }



}
