/*
 * Binds the views and click handlers of PayPasswordSettingActivity. bind looks up each required
 * view by id, casts it and stores it in the matching target field. The bt_yellow and title_back
 * views also get a debouncing click listener that forwards to target.onClick. unbind clears only
 * the view fields, so it must not run before bind has filled them.
 */
package com.melrolio.mobile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class PayPasswordSettingActivity$$ViewBinder<T extends com.melrolio.mobile.PayPasswordSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.bt_yellow, "field 'btYellow' and method 'onClick'");
    target.btYellow = finder.castView(view, R.id.bt_yellow, "field 'btYellow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_setting_text, "field 'tvSettingText'");
    target.tvSettingText = finder.castView(view, R.id.tv_setting_text, "field 'tvSettingText'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    // title_back has no field on the target and is only wired to onClick.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The click listeners stay on the views; only the target's references are released.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.btYellow = null;
    target.rv = null;
    target.tvSettingText = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
  }
}
