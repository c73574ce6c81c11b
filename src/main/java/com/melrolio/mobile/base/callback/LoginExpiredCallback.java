/*
 * Supplies a default onLoginExpired for ResponseCallback implementations: it clears the saved
 * login state and logs the event. Subclasses implement the remaining callbacks.
 */
package com.melrolio.mobile.base.callback;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.utils.LogUtils;

/**
 * 登陆失效执行的回调
 */

public abstract class LoginExpiredCallback<T> implements ResponseCallback<T> {
    @Override
    public void onLoginExpired() {
        // 清除登陆状态
        BaseActivity.clearLoginState();
        LogUtils.error("未登录/登陆超时....清除状态");
    }
}
