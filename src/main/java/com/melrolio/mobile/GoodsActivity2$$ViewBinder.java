/*
 * Wires the views of GoodsActivity2's layout into its fields and its click handling. bind looks up
 * each id in the source, casts the view to the field's declared type and stores it on the target.
 * For ids that also feed a click handler, it attaches a debouncing listener that forwards to the
 * target's single onClick, which tells buttons apart by view id. Lookups run in a fixed order and
 * stop at the first id that is absent or has the wrong type. unbind clears the same fields, so it
 * belongs after bind, once the views are no longer needed.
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

import com.pulltonextlayout.PullToNextLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Typed on T so the same binder serves GoodsActivity2 and any subclass; every bound field must
 * stay non-private for the direct assignments below.
 */
public class GoodsActivity2$$ViewBinder<T extends GoodsActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are searched in source through finder. Each binding below takes the same two steps, and
   * each description string names the field or method, so a failure message says which binding
   * broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null, so a layout without title_back fails
    // here at bind time instead of later at first use.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView checks the view against the field's type, here ImageView, and names the field in
    // its error if the types do not match.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts after
    // handling the previous click has run, which stops a double tap from acting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method calls the same onClick, and the target tells the buttons
        // apart with p0.getId().
        target.onClick(p0);
      }
    });
    // titleText is display only, so it gets no listener.
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onClick'");
    target.shareIcon = finder.castView(view, R.id.share_icon, "field 'shareIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_icon, "field 'homeIcon' and method 'onClick'");
    target.homeIcon = finder.castView(view, R.id.home_icon, "field 'homeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'");
    target.goodsDetailTitleLayout = finder.castView(view, R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'");
    view = finder.findRequiredView(source, R.id.service_img, "field 'serviceImg' and method 'onClick'");
    target.serviceImg = finder.castView(view, R.id.service_img, "field 'serviceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_img, "field 'collectImg'");
    target.collectImg = finder.castView(view, R.id.collect_img, "field 'collectImg'");
    // collectImg has no listener of its own; favourite clicks are taken on
    // goods_detail_bottom_collect_btn, and that is the id onClick switches on.
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn' and method 'onClick'");
    target.goodsDetailBottomCollectBtn = finder.castView(view, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hid_txt, "field 'hidTxt'");
    target.hidTxt = finder.castView(view, R.id.hid_txt, "field 'hidTxt'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn' and method 'onClick'");
    target.goodsDetailBottomAddToCartBtn = finder.castView(view, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn' and method 'onClick'");
    target.goodsDetailBottomBuyBtn = finder.castView(view, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'");
    target.goodsDetailBottomLayout = finder.castView(view, R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'");
    view = finder.findRequiredView(source, R.id.mask_view, "field 'maskView' and method 'onClick'");
    // maskView is declared as a plain View, so the found view is stored without a cast; the same
    // holds for btnCart further down.
    target.maskView = view;
    // A tap on the mask reaches onClick, where it is handled the same way as close_img.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.spec_txt, "field 'specTxt'");
    target.specTxt = finder.castView(view, R.id.spec_txt, "field 'specTxt'");
    view = finder.findRequiredView(source, R.id.goods_price_txt, "field 'goodsPriceTxt'");
    target.goodsPriceTxt = finder.castView(view, R.id.goods_price_txt, "field 'goodsPriceTxt'");
    view = finder.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
    target.closeImg = finder.castView(view, R.id.close_img, "field 'closeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.head_layout, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.spec_layout, "field 'specLayout'");
    target.specLayout = finder.castView(view, R.id.spec_layout, "field 'specLayout'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'");
    target.bottomSheetNestedScrollView = finder.castView(view, R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'");
    view = finder.findRequiredView(source, R.id.num_lab_txt, "field 'numLabTxt'");
    target.numLabTxt = finder.castView(view, R.id.num_lab_txt, "field 'numLabTxt'");
    // The reduce and add buttons both route to onClick, where the presenter changes the buy count
    // and the activity then clamps it.
    view = finder.findRequiredView(source, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce' and method 'onClick'");
    target.cartSingleProductNumReduce = finder.castView(view, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd' and method 'onClick'");
    target.cartSingleProductNumAdd = finder.castView(view, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id cart_single_product_et_num is bound to the field productNumTxt, and castView checks
    // it against TextView.
    view = finder.findRequiredView(source, R.id.cart_single_product_et_num, "field 'productNumTxt'");
    target.productNumTxt = finder.castView(view, R.id.cart_single_product_et_num, "field 'productNumTxt'");
    view = finder.findRequiredView(source, R.id.store_txt, "field 'storeTxt'");
    target.storeTxt = finder.castView(view, R.id.store_txt, "field 'storeTxt'");
    view = finder.findRequiredView(source, R.id.product_count_layout, "field 'productCountLayout'");
    target.productCountLayout = finder.castView(view, R.id.product_count_layout, "field 'productCountLayout'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'");
    target.bottomSheetLayout = finder.castView(view, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'");
    view = finder.findRequiredView(source, R.id.goods_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.goods_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_cart_btn, "field 'btnCart' and method 'onClick'");
    target.btnCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup is the pull-to-next container, which the activity fills with its two pages
    // after bind returns.
    view = finder.findRequiredView(source, R.id.ptnl, "field 'pullToNextLayout'");
    target.pullToNextLayout = finder.castView(view, R.id.ptnl, "field 'pullToNextLayout'");
  }

  /**
   * Clears every field that bind set, in the same order, so the views can be released along with
   * the activity. The click listeners stay attached to the views themselves.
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
    target.pullToNextLayout = null;
  }
}
