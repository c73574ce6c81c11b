/*
 * Binds one goods row of the selection list. It looks up the checkbox, image, name, two detail
 * labels, comment label, return-status note and count label in the row view and stores them on the
 * ItemViewHolder. Clicks on the comment label and on the whole row layout both go to the holder's
 * single onClick, which tells them apart by view id. unbind clears the eight view fields, but the
 * listeners stay on the views.
 */
package com.melrolio.mobile.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class SelectGoodsListActivity$ItemViewHolder$$ViewBinder<T extends com.melrolio.mobile.ui.SelectGoodsListActivity.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.cartCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cart_cb, "field 'cartCb'"), R.id.cart_cb, "field 'cartCb'");
		target.goodsImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_img, "field 'goodsImg'"), R.id.goods_img, "field 'goodsImg'");
		target.goodsNameTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_name_txt, "field 'goodsNameTxt'"), R.id.goods_name_txt, "field 'goodsNameTxt'");
		target.goodsSpecificationTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_application_num_txt, "field 'goodsSpecificationTxt'"), R.id.goods_application_num_txt, "field 'goodsSpecificationTxt'");
		target.goodsPriceTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.application_date_txt, "field 'goodsPriceTxt'"), R.id.application_date_txt, "field 'goodsPriceTxt'");
		// One lookup serves both the field and the click listener, so the stored view is the same
		// one that gets wired.
		view = (View) finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt' and method 'onClick'");
		target.commentTxt = (TextView) finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClick(v);
			}
		});
		target.returnStatusTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.return_status_txt, "field 'returnStatusTxt'"), R.id.return_status_txt, "field 'returnStatusTxt'");
		target.goodsCountTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_count_txt, "field 'goodsCountTxt'"), R.id.goods_count_txt, "field 'goodsCountTxt'");
		// The row layout is not kept as a field; it is looked up only so it can take the tap that
		// selects the row.
		view = (View) finder.findRequiredView(source, R.id.goods_item_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * After this the holder has no view references, so bind must run again before the holder
	 * touches its views.
	 */
	@Override
	public void unbind(T target) {
		target.cartCb = null;
		target.goodsImg = null;
		target.goodsNameTxt = null;
		target.goodsSpecificationTxt = null;
		target.goodsPriceTxt = null;
		target.commentTxt = null;
		target.returnStatusTxt = null;
		target.goodsCountTxt = null;
	}
}
