/*
 * Binds the goods detail activity's views by resource ID and wires its click handlers. bind looks
 * each ID up in source through the ButterKnife finder, casts it where the field is narrower than
 * View, and assigns it straight to the target. That direct assignment is why those activity fields
 * are not private. Every click listener forwards to the one target.onClick(View), which tells the
 * buttons apart by getId(). unbind drops the stored references once the activity no longer needs
 * them.
 */
package com.melrolio.mobile;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.melrolio.mobile.widget.webView.YiPinWebView;

/**
 * The type parameter lets the same binder fill a GoodsActivity1 or any subclass, since the fields
 * and the onClick method it touches are inherited.
 */
public class GoodsActivity1$$ViewBinder<T extends GoodsActivity1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each assignment overwrites it, so each listener has
    // to be attached right after its own lookup and before the next lookup replaces the view.
    View view;
    // findRequiredView reports an error carrying the description string when the layout has no
    // view with this ID, so every ID here must exist in the layout the target inflates. castView
    // then checks the view against the field's declared type.
    view = finder.castView(finder.findRequiredView(source, R.id.goodsWebView, "field 'webView'"), R.id.goodsWebView, "field 'webView'");
    target.webView = (YiPinWebView) view;
    // The description names both the field and the click method because this ID plays both roles:
    // the view is stored on the target and also gets a listener.
    view = finder.castView(finder.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onClick'"), R.id.share_icon, "field 'shareIcon'");
    target.shareIcon = (ImageView) view;
    // DebouncingOnClickListener drops a fast repeat click before calling doClick, which hands the
    // clicked view to the activity's shared onClick switch unchanged.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.castView(finder.findRequiredView(source, R.id.spec_layout, "field 'specLayout'"), R.id.spec_layout, "field 'specLayout'");
    target.specLayout = (LinearLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'"), R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrFrameLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.hid_txt, "field 'hidTxt'"), R.id.hid_txt, "field 'hidTxt'");
    target.hidTxt = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'"), R.id.bottom_sheet_layout, "field 'bottomSheetLayout'");
    target.bottomSheetLayout = (LinearLayout) view;
    // maskView is declared as a plain View, so no cast is needed. The same holds for btnCart
    // further down.
    view = finder.findRequiredView(source, R.id.mask_view, "field 'maskView' and method 'onClick'");
    target.maskView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'"), R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'");
    target.bottomSheetNestedScrollView = (NestedScrollView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.goods_price_txt, "field 'goodsPriceTxt'"), R.id.goods_price_txt, "field 'goodsPriceTxt'");
    target.goodsPriceTxt = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.spec_txt, "field 'specTxt'"), R.id.spec_txt, "field 'specTxt'");
    target.specTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_cart_btn, "field 'btnCart' and method 'onClick'");
    target.btnCart = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.castView(finder.findRequiredView(source, R.id.goods_img, "field 'imageView'"), R.id.goods_img, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.cart_single_product_et_num, "field 'productNumTxt'"), R.id.cart_single_product_et_num, "field 'productNumTxt'");
    target.productNumTxt = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.store_txt, "field 'storeTxt'"), R.id.store_txt, "field 'storeTxt'");
    target.storeTxt = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.collect_img, "field 'collectImg'"), R.id.collect_img, "field 'collectImg'");
    target.collectImg = (ImageView) view;
    // From here on, IDs are bound for clicks only. These views are not stored on the target, so
    // the activity reaches them only through the View argument of onClick.
    view = finder.findRequiredView(source, R.id.cart_single_product_num_reduce, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.close_img, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.cart_single_product_num_add, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_collect_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_buy_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_add_to_cart_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.service_img, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.home_icon, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
  }

  /**
   * Nulls the 15 stored references so the activity no longer holds its views. The listeners
   * attached in bind stay on the views, and the click-only views never had a field to clear.
   */
  @Override
  public void unbind(T target) {
    target.webView = null;
    target.shareIcon = null;
    target.specLayout = null;
    target.ptrFrameLayout = null;
    target.hidTxt = null;
    target.bottomSheetLayout = null;
    target.maskView = null;
    target.bottomSheetNestedScrollView = null;
    target.goodsPriceTxt = null;
    target.specTxt = null;
    target.btnCart = null;
    target.imageView = null;
    target.productNumTxt = null;
    target.storeTxt = null;
    target.collectImg = null;
  }
}
