/*
 * Binds a MemberCenterH5Activity's webView and ptrFrameLayout to the views with ids commonWebView
 * and ldvRealOrder in source, failing if either is absent, and clears both fields in unbind.
 */
package com.melrolio.mobile;

import android.view.View;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.melrolio.mobile.widget.webView.YiPinWebView;

public class MemberCenterH5Activity$$ViewBinder<T extends MemberCenterH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonWebView, "field 'webView'");
    target.webView = finder.castView(view, R.id.commonWebView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ldvRealOrder, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ldvRealOrder, "field 'ptrFrameLayout'");
  }

  /**
   * After this the fields are null, so the activity must not use them again.
   */
  @Override
  public void unbind(T target) {
    target.webView = null;
    target.ptrFrameLayout = null;
  }
}
