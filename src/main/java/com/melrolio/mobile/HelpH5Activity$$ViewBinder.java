/*
 * Generated ButterKnife binder for HelpH5Activity: bind looks up the commonWebView and
 * ldvRealOrder views in source and casts them into the activity's fields, and unbind clears both
 * references.
 */
package com.melrolio.mobile;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

public class HelpH5Activity$$ViewBinder<T extends HelpH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout.
    target.webView = finder.castView(finder.findRequiredView(source, R.id.commonWebView, "field 'webView'"), R.id.commonWebView, "field 'webView'");
    target.ptrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.ldvRealOrder, "field 'ptrFrameLayout'"), R.id.ldvRealOrder, "field 'ptrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.ptrFrameLayout = null;
  }
}
