package com.melrolio.mobile.base.mvp;

/**
 * MVP中V层的基础接口
 */
public interface BaseView {

    /**
     * 展示toast
     *
     * @param text
     */
    void showToast(String text);

    /**
     * 显示loading
     *
     * @param hint
     */
    void showLoading(String hint);

    /**
     * 隐藏loading
     */
    void hideLoading();
}
