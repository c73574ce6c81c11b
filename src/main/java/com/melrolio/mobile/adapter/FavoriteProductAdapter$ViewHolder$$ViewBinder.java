/*
 * Connects a FavoriteProductAdapter.ViewHolder to the views of one favorite-goods row. bind finds
 * each required view by id, casts the text and image views, and stores them on the holder. It
 * routes taps on both the cancel button and the whole item layout to the holder's single onClick.
 * unbind clears the stored fields.
 */
package com.melrolio.mobile.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class FavoriteProductAdapter$ViewHolder$$ViewBinder<T extends com.melrolio.mobile.adapter.FavoriteProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_img, "field 'goodsImg'");
    target.goodsImg = finder.castView(view, R.id.goods_img, "field 'goodsImg'");
    view = finder.findRequiredView(source, R.id.cancel_favorite, "field 'cancelFavorite' and method 'onClick'");
    target.cancelFavorite = finder.castView(view, R.id.cancel_favorite, "field 'cancelFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_name_txt, "field 'goodsNameTxt'");
    target.goodsNameTxt = finder.castView(view, R.id.goods_name_txt, "field 'goodsNameTxt'");
    view = finder.findRequiredView(source, R.id.space_txt, "field 'spaceTxt'");
    target.spaceTxt = finder.castView(view, R.id.space_txt, "field 'spaceTxt'");
    view = finder.findRequiredView(source, R.id.goods_slogan, "field 'goodsSlogan'");
    target.goodsSlogan = finder.castView(view, R.id.goods_slogan, "field 'goodsSlogan'");
    // baseLineView is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.base_line_view, "field 'baseLineView'");
    target.baseLineView = view;
    // item_context_layout only gets a click listener and is never stored, which is why unbind has
    // no field for it.
    view = finder.findRequiredView(source, R.id.item_context_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.goodsImg = null;
    target.cancelFavorite = null;
    target.goodsNameTxt = null;
    target.spaceTxt = null;
    target.goodsSlogan = null;
    target.baseLineView = null;
  }
}
