/*
 * Fills in ResultCallback's remaining paths for an AuthHelper view: a non-success Response shows
 * its getErrReason() as a toast, a transport error shows errMsg, and completion hides the view's
 * loading, so subclasses write only onSuccess.
 */
package com.melrolio.mobile.base.callback;

import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.network.modle.Response;

/**
 * A ResultCallback for a screen: a refusal or a failed request is toasted on it, and its loading
 * ends with the request.
 */
public abstract class ViewCallback<T> extends ResultCallback<T> {

    private final AuthHelper view;

    public ViewCallback(AuthHelper view, int noLoginCode) {
        super(view, noLoginCode);
        this.view = view;
    }

    @Override
    public void onFailure(Response response) {
        view.showToast(response.getErrReason());
    }

    @Override
    public void onError(int errCode, String errMsg) {
        view.showToast(errMsg);
    }

    @Override
    public void onCompleted() {
        view.hideLoading();
    }
}
