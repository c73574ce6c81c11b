/*
 * Generated ButterKnife binder for KfActivity: bind fills flKf, titleText and llTitle from their
 * required views and routes clicks on title_back to target.onClick, and unbind clears the three
 * fields.
 */
package com.melrolio.mobile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class KfActivity$$ViewBinder<T extends KfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is absent, so the layout must
    // contain all four views.
    view = finder.findRequiredView(source, R.id.fl_kf, "field 'flKf'");
    target.flKf = finder.castView(view, R.id.fl_kf, "field 'flKf'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps do
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.flKf = null;
    target.titleText = null;
    target.llTitle = null;
  }
}
