/*
 * Static accessor that returns BaseActivity's shared user. It is never null and may be in the
 * guest state.
 */
package com.melrolio.mobile.base;

import com.melrolio.mobile.model.UserInfo;

/**
 * Application-wide state reached without an activity.
 */
public class AppContext {

    /**
     * The shared login user (see BaseActivity.getLoginUser).
     */
    public static UserInfo getMember() {
        return BaseActivity.getLoginUser();
    }
}
