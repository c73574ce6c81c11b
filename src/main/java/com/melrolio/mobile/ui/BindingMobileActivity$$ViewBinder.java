/*
 * Binds BindingMobileActivity's annotated views and click handling. bind looks up each required
 * view in the source by id and casts it into the matching field on the target. For the two buttons
 * and the back control, it also installs a debouncing click listener that forwards to
 * target.onClick. unbind later clears the five view fields.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class BindingMobileActivity$$ViewBinder<T extends BindingMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.mobile_edit, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.mobile_code, "field 'mobileCode'");
    target.mobileCode = finder.castView(view, R.id.mobile_code, "field 'mobileCode'");
    // The description names both the field and the method, so a lookup failure for this id reports
    // every binding that depends on it.
    view = finder.findRequiredView(source, R.id.check_code_get_btn, "field 'checkCodeGetBtn' and method 'onClick'");
    target.checkCodeGetBtn = finder.castView(view, R.id.check_code_get_btn, "field 'checkCodeGetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bound_btn, "field 'boundBtn' and method 'onClick'");
    target.boundBtn = finder.castView(view, R.id.bound_btn, "field 'boundBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back control has no field; it is looked up only to receive the click listener.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are reset; the listeners installed in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.mobileEdit = null;
    target.mobileCode = null;
    target.checkCodeGetBtn = null;
    target.boundBtn = null;
  }
}
