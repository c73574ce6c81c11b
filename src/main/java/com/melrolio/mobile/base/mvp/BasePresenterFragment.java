/*
 * Fragment base class that owns a presenter and acts as a BaseView. The presenter is created once
 * the view exists and is detached in onDestroy. Toasts go through ToastUtils, and the loading
 * hooks do nothing here.
 */
package com.melrolio.mobile.base.mvp;

import android.os.Bundle;
import android.view.View;

import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ToastUtils;

/**
 * 使用MVP的Fragment基类
 */

public abstract class BasePresenterFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P presenter;

    /**
     * 创建IPresenter的方法,由子类实现
     *
     * @return IPresenter
     */
    protected abstract P createPresenter();

    @Override
    public void showToast(String text) {
        // Null or empty text is dropped, so callers can pass a server message without checking it
        // first.
        if (!StringUtils.isEmpty(text)) {
            ToastUtils.showToast(text);
        }
    }

    @Override
    public void showLoading(String hint) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps the existing presenter, and its subscriptions, when onViewCreated runs
        // again on the same fragment instance.
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public void hideLoading() {
    }
}
