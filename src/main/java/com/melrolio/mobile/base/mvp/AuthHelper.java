package com.melrolio.mobile.base.mvp;

/**
 * A view whose requests need a login: told when the server answered "not logged in".
 */
public interface AuthHelper extends BaseView {

    /**
     * @param code the code the request was started with, so the view knows which one it was
     */
    void onNoLogin(int code);
}
