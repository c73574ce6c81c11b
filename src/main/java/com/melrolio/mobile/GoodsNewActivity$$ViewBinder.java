/*
 * Binds the goods-detail screen's views for ButterKnife. bind looks up each required view in the
 * source by its resource id, casts it to the field's type and stores it in the target's
 * package-private field. For the twelve ids listed in the target's onClick annotation, it also
 * attaches a debounced listener that forwards the click to target.onClick. unbind reverses only
 * the field stores by setting every field to null. The description strings are used only to build
 * error messages when a lookup or cast fails.
 */
package com.melrolio.mobile;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class GoodsNewActivity$$ViewBinder<T extends GoodsNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first failure: findRequiredView throws when the
   * id is absent from the source, and castView throws when the view is not of the field's type. So
   * a layout must contain every id below for the screen to bind. The local view is reused for each
   * clickable id, so the listener is attached to the same view that was just stored.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method so that a failure message points at both
    // bindings that need this view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one expression, because the raw View
    // is not needed again.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.titleText, "field 'titleText'"), R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onClick'");
    target.shareIcon = finder.castView(view, R.id.share_icon, "field 'shareIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_icon, "field 'homeIcon' and method 'onClick'");
    target.homeIcon = finder.castView(view, R.id.home_icon, "field 'homeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar container has no handler. It is bound only so the activity can reach it.
    target.goodsDetailTitleLayout = finder.castView(finder.findRequiredView(source, R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'"), R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'");
    view = finder.findRequiredView(source, R.id.service_img, "field 'serviceImg' and method 'onClick'");
    target.serviceImg = finder.castView(view, R.id.service_img, "field 'serviceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.collectImg = finder.castView(finder.findRequiredView(source, R.id.collect_img, "field 'collectImg'"), R.id.collect_img, "field 'collectImg'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn' and method 'onClick'");
    target.goodsDetailBottomCollectBtn = finder.castView(view, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // hidTxt is the stock status label that showGoodsInfo shows for goods that are off shelf or
    // out of stock.
    target.hidTxt = finder.castView(finder.findRequiredView(source, R.id.hid_txt, "field 'hidTxt'"), R.id.hid_txt, "field 'hidTxt'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn' and method 'onClick'");
    target.goodsDetailBottomAddToCartBtn = finder.castView(view, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn' and method 'onClick'");
    target.goodsDetailBottomBuyBtn = finder.castView(view, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailBottomLayout = finder.castView(finder.findRequiredView(source, R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'"), R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'");
    view = finder.findRequiredView(source, R.id.mask_view, "field 'maskView' and method 'onClick'");
    // maskView is declared as a plain View, so no cast is needed. The same holds for btnCart
    // further down.
    target.maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.specTxt = finder.castView(finder.findRequiredView(source, R.id.spec_txt, "field 'specTxt'"), R.id.spec_txt, "field 'specTxt'");
    target.goodsPriceTxt = finder.castView(finder.findRequiredView(source, R.id.goods_price_txt, "field 'goodsPriceTxt'"), R.id.goods_price_txt, "field 'goodsPriceTxt'");
    view = finder.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
    target.closeImg = finder.castView(view, R.id.close_img, "field 'closeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headLayout = finder.castView(finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'"), R.id.head_layout, "field 'headLayout'");
    target.specLayout = finder.castView(finder.findRequiredView(source, R.id.spec_layout, "field 'specLayout'"), R.id.spec_layout, "field 'specLayout'");
    // This scroll view sits inside the spec sheet. The activity turns off its nested scrolling
    // after binding.
    target.bottomSheetNestedScrollView = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'"), R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'");
    target.numLabTxt = finder.castView(finder.findRequiredView(source, R.id.num_lab_txt, "field 'numLabTxt'"), R.id.num_lab_txt, "field 'numLabTxt'");
    view = finder.findRequiredView(source, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce' and method 'onClick'");
    target.cartSingleProductNumReduce = finder.castView(view, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd' and method 'onClick'");
    target.cartSingleProductNumAdd = finder.castView(view, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from its id, and the description strings use the field name, so error
    // messages name productNumTxt and not the id.
    target.productNumTxt = finder.castView(finder.findRequiredView(source, R.id.cart_single_product_et_num, "field 'productNumTxt'"), R.id.cart_single_product_et_num, "field 'productNumTxt'");
    target.storeTxt = finder.castView(finder.findRequiredView(source, R.id.store_txt, "field 'storeTxt'"), R.id.store_txt, "field 'storeTxt'");
    target.productCountLayout = finder.castView(finder.findRequiredView(source, R.id.product_count_layout, "field 'productCountLayout'"), R.id.product_count_layout, "field 'productCountLayout'");
    target.bottomSheetLayout = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'"), R.id.bottom_sheet_layout, "field 'bottomSheetLayout'");
    // The field called imageView is the main goods image, bound from the goods_img id.
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.goods_img, "field 'imageView'"), R.id.goods_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_cart_btn, "field 'btnCart' and method 'onClick'");
    // The cart entry is kept as a plain View because the activity attaches its cart badge to it.
    target.btnCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views, and
   * each listener keeps its reference to the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.shareIcon = null;
    target.homeIcon = null;
    target.goodsDetailTitleLayout = null;
    target.serviceImg = null;
    target.collectImg = null;
    target.goodsDetailBottomCollectBtn = null;
    target.hidTxt = null;
    target.goodsDetailBottomAddToCartBtn = null;
    target.goodsDetailBottomBuyBtn = null;
    target.goodsDetailBottomLayout = null;
    target.maskView = null;
    target.specTxt = null;
    target.goodsPriceTxt = null;
    target.closeImg = null;
    target.headLayout = null;
    target.specLayout = null;
    target.bottomSheetNestedScrollView = null;
    target.numLabTxt = null;
    target.cartSingleProductNumReduce = null;
    target.cartSingleProductNumAdd = null;
    target.productNumTxt = null;
    target.storeTxt = null;
    target.productCountLayout = null;
    target.bottomSheetLayout = null;
    target.imageView = null;
    target.btnCart = null;
  }
}
