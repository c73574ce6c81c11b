/*
 * Leaves onNext to subclasses and handles the rest for a BaseActivity: onError shows errMsg as a
 * toast, and onCompleted, which runs after a value or an error, hides the activity's loading.
 */
package com.melrolio.mobile.base.callback;

import com.melrolio.mobile.base.BaseActivity;

/**
 * A screen's request made while its loading shows: an error is shown as a toast, and loading
 * ends with the request.
 */
public abstract class LoadingCallback<T> implements ResponseCallback<T> {

    private final BaseActivity activity;

    public LoadingCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        activity.showToast(errMsg);
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
    }
}
