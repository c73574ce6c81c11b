/*
 * Turns each Rx event of an API request into calls on a ResponseCallback. onNext passes each value
 * on, unless it is a Response flagged as not logged in: then the saved login state is cleared and
 * onLoginExpired fires instead. onError maps the throwable to an error code and a user message,
 * then calls onCompleted itself, because Rx ends a stream on error without calling onCompleted.
 * That way callers can hide their loading indicator in a single place.
 */
package com.melrolio.mobile.base.callback;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.network.modle.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 接口回调<br>
 */

public class ApiSubscriber<T> extends Subscriber<T> {

    private ResponseCallback<T> callback;

    public ApiSubscriber(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String message;

        // 请求错误
        int errCode = -1;
        // Only HttpException carries an HTTP status, so every other failure reports errCode -1.
        // For example, a 503 response falls to the default branch and gives "服务器异常(errCode:503)".
        if (e instanceof HttpException) {
            errCode = ((HttpException) e).code();
            switch (errCode) {
                case 404:
                    message = "请求丢失（errCode:404）";
                    break;
                case 500:
                    message = "服务器开小差了(errCode:500)";
                    break;
                case 504:
                    message = "服务未响应（errCode:504）";
                    break;
                default:
                    message = "服务器异常(errCode:" + errCode + ")";
                    break;
            }
        } else if (e instanceof ConnectException) {
            message = "连接出错... ";
        } else if (e instanceof SocketTimeoutException) {
            message = "请求超时,请稍后再试";
        } else if (e instanceof IOException) {
            message = "网络错误";
        } else {
            message = "请稍后重试";
        }

        // 错误回调
        callback.onError(errCode, message);

        // 代表请求失败 用于隐藏loading
        callback.onCompleted();
    }

    @Override
    public void onNext(T t) {
        // 未登录时清除登陆状态并走登陆失效回调
        if (t instanceof Response && ((Response) t).isNoLogin()) {
            BaseActivity.clearLoginState();
            callback.onLoginExpired();
        } else {
            callback.onNext(t);
        }
    }
}
