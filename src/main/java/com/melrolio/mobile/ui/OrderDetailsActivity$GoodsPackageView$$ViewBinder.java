/*
 * Binds the three views of one package block onto a GoodsPackageView holder: its title, its
 * presale time line and the container that goods rows are added to. The holder's constructor runs
 * this through ButterKnife.bind, so every id must exist in the package layout.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

public class OrderDetailsActivity$GoodsPackageView$$ViewBinder<T extends OrderDetailsActivity.GoodsPackageView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// goodsItemContext is the container that addGoodsItem appends each goods row's itemView
		// to, so it has to be bound before any row is added.
		target.goodsItemContext = finder.castView(
				(View) finder.findRequiredView(source, R.id.goods_item_context, "field 'goodsItemContext'"),
				R.id.goods_item_context, "field 'goodsItemContext'");
		target.packageTitleTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.package_title_txt, "field 'packageTitleTxt'"),
				R.id.package_title_txt, "field 'packageTitleTxt'");
		target.preSaleTimeTxt = finder.castView(
				(View) finder.findRequiredView(source, R.id.pre_sale_time_txt, "field 'preSaleTimeTxt'"),
				R.id.pre_sale_time_txt, "field 'preSaleTimeTxt'");
	}

	/**
	 * Clears the three fields filled in bind.
	 */
	@Override
	public void unbind(T target) {
		target.goodsItemContext = null;
		target.packageTitleTxt = null;
		target.preSaleTimeTxt = null;
	}
}
