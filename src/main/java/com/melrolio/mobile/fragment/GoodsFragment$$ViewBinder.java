/*
 * Binds a GoodsFragment's views from an inflated layout by resource id and wires its two clickable
 * rows to the fragment's onClick. In bind, each view is found in the source, cast to the declared
 * type of its field and stored on the target. The two click targets get debounced listeners
 * instead of fields. bind has to run after the layout exists. unbind clears the fourteen view
 * fields so the fragment keeps no references into a destroyed layout.
 */
package com.melrolio.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_goods_detail_image, "field 'tvGoodsDetailImage'");
    // castView converts to the field's declared type, inferred from the assignment; a mismatched
    // view type fails with the same description.
    target.tvGoodsDetailImage = finder.castView(view, R.id.tv_goods_detail_image, "field 'tvGoodsDetailImage'");
    view = finder.findRequiredView(source, R.id.sv_goods, "field 'svGoods'");
    target.svGoods = finder.castView(view, R.id.sv_goods, "field 'svGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods_spec_count, "field 'tvGoodsSpecCount'");
    target.tvGoodsSpecCount = finder.castView(view, R.id.tv_goods_spec_count, "field 'tvGoodsSpecCount'");
    // The field name and the id differ here; the pairing comes from the @Bind annotation on
    // rvGoodsService, not from matching names.
    view = finder.findRequiredView(source, R.id.rv_goods_something, "field 'rvGoodsService'");
    target.rvGoodsService = finder.castView(view, R.id.rv_goods_something, "field 'rvGoodsService'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_name, "field 'tvGoodsDetailName'");
    target.tvGoodsDetailName = finder.castView(view, R.id.tv_goods_detail_name, "field 'tvGoodsDetailName'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_slogan, "field 'tvGoodsDetailSlogan'");
    target.tvGoodsDetailSlogan = finder.castView(view, R.id.tv_goods_detail_slogan, "field 'tvGoodsDetailSlogan'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_price, "field 'tvGoodsDetailPrice'");
    target.tvGoodsDetailPrice = finder.castView(view, R.id.tv_goods_detail_price, "field 'tvGoodsDetailPrice'");
    view = finder.findRequiredView(source, R.id.ll_goods_comment, "field 'llGoodsComment'");
    target.llGoodsComment = finder.castView(view, R.id.ll_goods_comment, "field 'llGoodsComment'");
    view = finder.findRequiredView(source, R.id.iv_comment_user, "field 'ivCommentUser'");
    target.ivCommentUser = finder.castView(view, R.id.iv_comment_user, "field 'ivCommentUser'");
    view = finder.findRequiredView(source, R.id.tv_comment_user, "field 'tvCommentUser'");
    target.tvCommentUser = finder.castView(view, R.id.tv_comment_user, "field 'tvCommentUser'");
    view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'tvCommentTime'");
    target.tvCommentTime = finder.castView(view, R.id.tv_comment_time, "field 'tvCommentTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_text, "field 'tvCommentText'");
    target.tvCommentText = finder.castView(view, R.id.tv_comment_text, "field 'tvCommentText'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.rv_comment_image, "field 'rvCommentImage'");
    target.rvCommentImage = finder.castView(view, R.id.rv_comment_image, "field 'rvCommentImage'");
    // Click targets are looked up but not stored; the description names the method so a missing id
    // reports it.
    view = finder.findRequiredView(source, R.id.ll_goods_show_choose, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the spec sheet or
    // comment screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        // The clicked view is passed through so the fragment's onClick can switch on its id.
        target.onClick(clicked);
      }
    });
    // Same routing as the spec row; onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.ll_goods_show_all_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.tvGoodsDetailImage = null;
    target.svGoods = null;
    target.tvGoodsSpecCount = null;
    target.rvGoodsService = null;
    target.tvGoodsDetailName = null;
    target.tvGoodsDetailSlogan = null;
    target.tvGoodsDetailPrice = null;
    target.llGoodsComment = null;
    target.ivCommentUser = null;
    target.tvCommentUser = null;
    target.tvCommentTime = null;
    target.tvCommentText = null;
    target.tvCommentCount = null;
    target.rvCommentImage = null;
  }
}
