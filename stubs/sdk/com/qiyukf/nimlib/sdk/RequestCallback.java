// Stand-in for the messaging SDK's request callback: code 200 is success.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    /**
     * The SDK's RequestCallback declares onSuccess, onFailed and onException instead; onResult
     * with code, result and exception belongs to RequestCallbackWrapper there.
     */
    void onResult(int code, T result, Throwable exception);
}
