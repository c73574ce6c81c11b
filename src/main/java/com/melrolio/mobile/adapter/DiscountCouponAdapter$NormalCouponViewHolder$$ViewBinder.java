/*
 * Connects a NormalCouponViewHolder to the views of one inflated coupon row. bind finds each
 * required view by id in the source, casts it where the field is a TextView, and stores it on the
 * target. It also routes taps on the use button to the holder's onClick. unbind then drops the
 * stored references.
 */
package com.melrolio.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class DiscountCouponAdapter$NormalCouponViewHolder$$ViewBinder<T extends com.melrolio.mobile.adapter.DiscountCouponAdapter.NormalCouponViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field so that a missing view gives an error saying which binding
    // failed. couponContent, couponUserLayout and vLine are plain View fields, so they are stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.coupon_content, "field 'couponContent'");
    target.couponContent = view;
    view = finder.findRequiredView(source, R.id.coupon_name, "field 'couponName'");
    target.couponName = finder.castView(view, R.id.coupon_name, "field 'couponName'");
    view = finder.findRequiredView(source, R.id.is_use_txt, "field 'isUseTxt'");
    target.isUseTxt = finder.castView(view, R.id.is_use_txt, "field 'isUseTxt'");
    view = finder.findRequiredView(source, R.id.normal_coupon_txt, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.normal_coupon_txt, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.coupon_time_txt, "field 'couponTimeTxt'");
    target.couponTimeTxt = finder.castView(view, R.id.coupon_time_txt, "field 'couponTimeTxt'");
    view = finder.findRequiredView(source, R.id.residual_date_txt, "field 'residualDateTxt'");
    target.residualDateTxt = finder.castView(view, R.id.residual_date_txt, "field 'residualDateTxt'");
    // This description names both the field and the click method, because this one view fills a
    // field and also takes a listener.
    view = finder.findRequiredView(source, R.id.use_txt, "field 'useTxt' and method 'onClick'");
    target.useTxt = finder.castView(view, R.id.use_txt, "field 'useTxt'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before it calls
    // target.onClick, so one press on the use button reaches the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_user_layout, "field 'couponUserLayout'");
    target.couponUserLayout = view;
    view = finder.findRequiredView(source, R.id.use_detail_txt, "field 'useDetailTxt'");
    target.useDetailTxt = finder.castView(view, R.id.use_detail_txt, "field 'useDetailTxt'");
    view = finder.findRequiredView(source, R.id.line_coupon, "field 'vLine'");
    target.vLine = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned, so the holder no longer refers to the row's views.
    target.couponContent = null;
    target.couponName = null;
    target.isUseTxt = null;
    target.couponTxt = null;
    target.couponTimeTxt = null;
    target.residualDateTxt = null;
    target.useTxt = null;
    target.couponUserLayout = null;
    target.useDetailTxt = null;
    target.vLine = null;
  }
}
