/*
 * Connects CheckoutActivity's annotated fields to views in its layout and routes clicks on the
 * freight row to onViewClick. ButterKnife.bind(this) in onCreate runs bind, and unbind drops the
 * field references again.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.zhy.autolayout.AutoRelativeLayout;

/**
 * T is CheckoutActivity or a subclass, so the fields and onViewClick that this class reaches
 * directly must stay non-private there.
 */
public class CheckoutActivity$$ViewBinder<T extends CheckoutActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted description when the id is
		// missing, so each of these ids must exist in the layout. castView casts the view to the
		// field's type.
		view = finder.findRequiredView(source, R.id.tv_staff, "field 'tvStaff'");
		target.tvStaff = finder.castView(view, R.id.tv_staff, "field 'tvStaff'");
		view = finder.findRequiredView(source, R.id.tb, "field 'tb'");
		target.tb = finder.castView(view, R.id.tb, "field 'tb'");
		view = finder.findRequiredView(source, R.id.ll_staff, "field 'llStaff'");
		target.llStaff = finder.castView(view, R.id.ll_staff, "field 'llStaff'");
		view = finder.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
		target.llCoupon = finder.castView(view, R.id.ll_coupon, "field 'llCoupon'");
		view = finder.findRequiredView(source, R.id.tv_vip, "field 'tvVip'");
		target.tvVip = finder.castView(view, R.id.tv_vip, "field 'tvVip'");
		view = finder.findRequiredView(source, R.id.tv_vip_amount, "field 'tvVipAmount'");
		target.tvVipAmount = finder.castView(view, R.id.tv_vip_amount, "field 'tvVipAmount'");
		view = finder.findRequiredView(source, R.id.ll_vip, "field 'llVip'");
		target.llVip = finder.castView(view, R.id.ll_vip, "field 'llVip'");
		view = finder.findRequiredView(source, R.id.tv_staff_amount, "field 'tvStaffAmount'");
		target.tvStaffAmount = finder.castView(view, R.id.tv_staff_amount, "field 'tvStaffAmount'");
		view = finder.findRequiredView(source, R.id.ll_staff_amount, "field 'llStaffAmount'");
		target.llStaffAmount = finder.castView(view, R.id.ll_staff_amount, "field 'llStaffAmount'");
		// The field is a plain View, so the view is assigned without a cast.
		view = finder.findRequiredView(source, R.id.bonus_amount_base_line, "field 'bonusAmountBaseLine'");
		target.bonusAmountBaseLine = view;
		view = finder.findRequiredView(source, R.id.tv_discount_text, "field 'tvDiscountText'");
		target.tvDiscountText = finder.castView(view, R.id.tv_discount_text, "field 'tvDiscountText'");
		// The description names the method because only a listener is attached here, and no field
		// keeps this view.
		view = finder.findRequiredView(source, R.id.freight_layout, "method 'onViewClick'");
		// DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
		// fast double tap reaches onViewClick once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View clicked
				) {
					target.onViewClick(clicked);
				}
			});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listener set in bind stays on the freight view.
		target.tvStaff = null;
		target.tb = null;
		target.llStaff = null;
		target.llCoupon = null;
		target.tvVip = null;
		target.tvVipAmount = null;
		target.llVip = null;
		target.tvStaffAmount = null;
		target.llStaffAmount = null;
		target.bonusAmountBaseLine = null;
		target.tvDiscountText = null;
	}
}
