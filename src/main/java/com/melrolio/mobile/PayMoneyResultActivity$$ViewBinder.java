/*
 * Connects PayMoneyResultActivity's annotated fields and its click handler to the inflated layout.
 * bind looks up each required view in source by id, casts it to the field's type and stores it on
 * the target. The back arrow and the result button also get a debounced listener that routes to
 * target.onClick, which tells them apart by view id. unbind clears the same seven fields, so any
 * field added to bind must also be listed there.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class PayMoneyResultActivity$$ViewBinder<T extends PayMoneyResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout. A
    // renamed id therefore surfaces here, at bind time, rather than as a null field later.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_result_context, "field 'payResultContext'");
    target.payResultContext = finder.castView(view, R.id.pay_result_context, "field 'payResultContext'");
    view = finder.findRequiredView(source, R.id.pay_fail_txt, "field 'payFailTxt'");
    target.payFailTxt = finder.castView(view, R.id.pay_fail_txt, "field 'payFailTxt'");
    view = finder.findRequiredView(source, R.id.pay_result_order, "field 'payResultOrder'");
    target.payResultOrder = finder.castView(view, R.id.pay_result_order, "field 'payResultOrder'");
    view = finder.findRequiredView(source, R.id.pay_result_btn, "field 'payResultBtn' and method 'onClick'");
    target.payResultBtn = finder.castView(view, R.id.pay_result_btn, "field 'payResultBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_way_txt, "field 'payWayTxt'");
    target.payWayTxt = finder.castView(view, R.id.pay_way_txt, "field 'payWayTxt'");
    view = finder.findRequiredView(source, R.id.pay_amount_txt, "field 'payAmountTxt'");
    target.payAmountTxt = finder.castView(view, R.id.pay_amount_txt, "field 'payAmountTxt'");
  }

  /**
   * Dropping every reference lets the views be released once the activity is gone.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.payResultContext = null;
    target.payFailTxt = null;
    target.payResultOrder = null;
    target.payResultBtn = null;
    target.payWayTxt = null;
    target.payAmountTxt = null;
  }
}
