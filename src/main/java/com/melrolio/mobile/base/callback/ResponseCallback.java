/*
 * A callback contract with one required value handler, an error handler that takes a numeric code
 * and a message, a completion hook, and a login-expiry hook that does nothing by default.
 */
package com.melrolio.mobile.base.callback;

/**
 * What ApiSubscriber reports of one request: the value, an error, the end of the request, and an
 * expired login (which never reaches onNext).
 */
public interface ResponseCallback<T> {

    void onNext(T t);

    void onError(int errCode, String errMsg);

    /**
     * The request ended, with a value or with an error.
     */
    void onCompleted();

    /**
     * The server answered "not logged in"; the login state is already cleared.
     */
    default void onLoginExpired() {
    }
}
