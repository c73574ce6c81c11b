/*
 * Binds the views of one goods row in the order details list onto a GoodsInfoView holder, and
 * clears them again in unbind. The GoodsInfoView constructor calls ButterKnife.bind(this,
 * itemView), which leads here, so every id listed must be present in the item layout it inflates.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

/**
 * T is bounded by OrderDetailsActivity.GoodsInfoView, so the holder's package-private fields can
 * be set directly.
 */
public class OrderDetailsActivity$GoodsInfoView$$ViewBinder<T extends OrderDetailsActivity.GoodsInfoView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.goodsImg = finder.castView((View) finder.findRequiredView(source, R.id.goods_img, "field 'goodsImg'"),
				R.id.goods_img, "field 'goodsImg'");
		target.preSaleTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.pre_sale_txt, "field 'preSaleTxt'"), R.id.pre_sale_txt,
				"field 'preSaleTxt'");
		target.goodsNameTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.goods_name_txt, "field 'goodsNameTxt'"), R.id.goods_name_txt,
				"field 'goodsNameTxt'");
		target.goodsSpecificationTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.goods_application_num_txt, "field 'goodsSpecificationTxt'"),
				R.id.goods_application_num_txt, "field 'goodsSpecificationTxt'");
		// The application_date_txt id fills the goodsPriceTxt field, and goods_application_num_txt
		// fills goodsSpecificationTxt. bindItem writes price and specs into these fields.
		target.goodsPriceTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.application_date_txt, "field 'goodsPriceTxt'"),
				R.id.application_date_txt, "field 'goodsPriceTxt'");
		target.goodsCountTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.goods_count_txt, "field 'goodsCountTxt'"),
				R.id.goods_count_txt, "field 'goodsCountTxt'");
		// softwareLine stays a plain View; bindItem hides it on the last row of a package.
		target.softwareLine = (View) finder.findRequiredView(source, R.id.software_line, "field 'softwareLine'");
	}

	/**
	 * Clears all seven fields that bind filled; the holder's own itemView field is not touched
	 * here.
	 */
	@Override
	public void unbind(T target) {
		target.goodsImg = null;
		target.preSaleTxt = null;
		target.goodsNameTxt = null;
		target.goodsSpecificationTxt = null;
		target.goodsPriceTxt = null;
		target.goodsCountTxt = null;
		target.softwareLine = null;
	}
}
