// Stand-in for the messaging SDK's pending request: the answer reaches the callback on the main
// thread, also when it came before the callback was set; a cancelled request delivers nothing.
package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class CancelableRequest<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private boolean cancelled;
    private int code;
    private T result;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * The service's answer.
     */
    public void complete(final int code, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CancelableRequest.this.code = code;
                CancelableRequest.this.result = result;
                done = true;
                deliver();
            }
        });
    }

    private void deliver() {
        if (done && callback != null && !cancelled) {
            RequestCallback<T> target = callback;
            callback = null;
            target.onResult(code, result, null);
        }
    }
}
