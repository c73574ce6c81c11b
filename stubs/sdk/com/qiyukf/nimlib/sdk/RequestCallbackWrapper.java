// Stand-in for the messaging SDK's request callback base class.
package com.qiyukf.nimlib.sdk;

/**
 * In the SDK this class declares the abstract onResult and routes onSuccess, onFailed and
 * onException into it; in this stub it adds nothing.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
}
