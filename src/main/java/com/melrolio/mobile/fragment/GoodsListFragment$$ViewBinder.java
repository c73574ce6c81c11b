/*
 * Binds a GoodsListFragment's web view and pull-to-refresh layout by resource id and sends clicks
 * on the search bar and the back button to the fragment's onClick through debounced listeners.
 * unbind clears only the two view fields and leaves the listeners on their views.
 */
package com.melrolio.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class GoodsListFragment$$ViewBinder<T extends GoodsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is named webView but is bound to the goodsListWebView id; a missing id throws with
    // this description.
    view = finder.findRequiredView(source, R.id.goodsListWebView, "field 'webView'");
    target.webView = finder.castView(view, R.id.goodsListWebView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    // The search layout is not stored as a field; it only gets a listener.
    view = finder.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // The back button shares onClick with search, and the two are told apart by view id.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.ptrFrameLayout = null;
  }
}
