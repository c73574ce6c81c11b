/*
 * Connects PayPasswordModifyPhoneActivity's fields and clicks to its layout. Each of ten required
 * views is looked up by id, cast to its field's type and stored on the target. The back arrow, the
 * get-code button and the yellow confirm button also get a debounced listener that forwards to
 * target.onClick, which branches on view id. unbind nulls all ten fields, so a field added to bind
 * must be cleared there as well.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.zhy.autolayout.AutoFrameLayout;

public class PayPasswordModifyPhoneActivity$$ViewBinder<T extends PayPasswordModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method. It appears in the error raised if
    // title_back is missing from the layout.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Taps that arrive while an earlier click is still pending are dropped, so onClick runs once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    // The get-code button is both stored and made clickable, because onClick also changes its
    // enabled state and label later.
    view = finder.findRequiredView(source, R.id.check_code_get_btn, "field 'checkCodeGetBtn' and method 'onClick'");
    target.checkCodeGetBtn = finder.castView(view, R.id.check_code_get_btn, "field 'checkCodeGetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_yellow, "field 'btYellow' and method 'onClick'");
    target.btYellow = finder.castView(view, R.id.bt_yellow, "field 'btYellow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_modify_code, "field 'etModifyCode'");
    target.etModifyCode = finder.castView(view, R.id.et_modify_code, "field 'etModifyCode'");
  }

  /**
   * This is the counterpart of bind: clearing the fields stops the activity from holding its views
   * after teardown.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.titleBar = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.checkCodeGetBtn = null;
    target.btYellow = null;
    target.etPhone = null;
    target.etModifyCode = null;
  }
}
