/*
 * Activity base class that owns a presenter. The subclass creates it in createPresenter(), and the
 * presenter is detached, with its requests cancelled, when the Activity is destroyed.
 */
package com.melrolio.mobile.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melrolio.mobile.base.BaseActivity;

/**
 * 使用MVP的Activity基类
 * 泛型P 表示P层
 * 使用时  extends BasePresenterActivity<XxxPresenter2>
 */

public abstract class BasePresenterActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    /**
     *  创建IPresenter的方法,由子类实现
     *
     * @return IPresenter
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it already exists while the base
        // class's onCreate runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
