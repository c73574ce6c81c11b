/*
 * Wires the views of SecurityAccountActivity's layout to its fields and click handling through
 * ButterKnife. bind looks up each required view by id in source, stores six of them in the
 * target's fields, and gives seven of them debouncing click listeners that all forward to the one
 * target.onClick, which switches on the view id. Five clickable rows are looked up only to attach
 * a listener and are never stored. unbind nulls the six stored fields but leaves the listeners
 * attached.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class SecurityAccountActivity$$ViewBinder<T extends SecurityAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the layout,
    // and the description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap opens one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onClick can tell the seven sources
        // apart by getId.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.logout_txv, "field 'logoutTxv' and method 'onClick'");
    target.logoutTxv = finder.castView(view, R.id.logout_txv, "field 'logoutTxv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_text, "field 'tvPhoneText'");
    target.tvPhoneText = finder.castView(view, R.id.tv_phone_text, "field 'tvPhoneText'");
    // This row has no field. The view is found only to attach the listener, and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_change_phone_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_forgot_pay_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_login_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_pay_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay_price_no_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the target from holding view references after unbind. The anonymous
    // listeners still hold the target.
    target.titleBack = null;
    target.titleText = null;
    target.tvPhone = null;
    target.tvPrice = null;
    target.logoutTxv = null;
    target.tvPhoneText = null;
  }
}
