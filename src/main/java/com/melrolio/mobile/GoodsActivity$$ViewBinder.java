/*
 * Connects GoodsActivity's view fields to the views in its layout and sends their clicks back to
 * it. bind finds each id in source through the Finder, casts it to the field's declared type and
 * stores it on the target. Views that take clicks also get a DebouncingOnClickListener that
 * forwards to target.onClick, so one switch on the view id in the activity handles every button.
 * unbind nulls the same thirty fields, so bind has to run after the layout is set and unbind after
 * the views are no longer needed.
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
 * The bound T extends GoodsActivity, so the binder can write the activity's package-visible fields
 * directly; that works only because it sits in the same package as the activity.
 */
public class GoodsActivity$$ViewBinder<T extends com.melrolio.mobile.GoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id stops binding with the quoted description.
   * The fields bound before the missing one stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener; views that only
    // fill a field are looked up inline.
    View view;
    // The quoted text is only the description used when the view cannot be found or cast; it names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Each listener forwards the clicked view unchanged, so GoodsActivity.onClick tells the
    // buttons apart by getId. The debouncing keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text takes no clicks, so it is found and cast in one expression with no listener.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.titleText, "field 'titleText'"), R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.share_icon, "field 'shareIcon'");
    target.shareIcon = finder.castView(view, R.id.share_icon, "field 'shareIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_icon, "field 'homeIcon'");
    target.homeIcon = finder.castView(view, R.id.home_icon, "field 'homeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // goodsDetailTitleLayout is the title bar whose background the page listener in GoodsActivity
    // switches; goodsDetailTitleLayout1 at the end is a separate view.
    target.goodsDetailTitleLayout = finder.castView(finder.findRequiredView(source, R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'"), R.id.goods_detail_title_layout, "field 'goodsDetailTitleLayout'");
    view = finder.findRequiredView(source, R.id.service_img, "field 'serviceImg'");
    target.serviceImg = finder.castView(view, R.id.service_img, "field 'serviceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // collectImg only displays the collect state; the click is bound on
    // goodsDetailBottomCollectBtn below, which wraps it.
    target.collectImg = finder.castView(finder.findRequiredView(source, R.id.collect_img, "field 'collectImg'"), R.id.collect_img, "field 'collectImg'");
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn'");
    target.goodsDetailBottomCollectBtn = finder.castView(view, R.id.goods_detail_bottom_collect_btn, "field 'goodsDetailBottomCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // hidTxt carries no listener; the activity only shows, hides and sets its text.
    target.hidTxt = finder.castView(finder.findRequiredView(source, R.id.hid_txt, "field 'hidTxt'"), R.id.hid_txt, "field 'hidTxt'");
    // The add-to-cart and buy buttons are bound like the others; all their spec and login checks
    // happen in the activity's onClick.
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn'");
    target.goodsDetailBottomAddToCartBtn = finder.castView(view, R.id.goods_detail_bottom_add_to_cart_btn, "field 'goodsDetailBottomAddToCartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn'");
    target.goodsDetailBottomBuyBtn = finder.castView(view, R.id.goods_detail_bottom_buy_btn, "field 'goodsDetailBottomBuyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailBottomLayout = finder.castView(finder.findRequiredView(source, R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'"), R.id.goods_detail_bottom_layout, "field 'goodsDetailBottomLayout'");
    // maskView is declared as a plain View, so it is stored without castView; btnCart further down
    // is handled the same way.
    view = finder.findRequiredView(source, R.id.mask_view, "field 'maskView'");
    target.maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.specTxt = finder.castView(finder.findRequiredView(source, R.id.spec_txt, "field 'specTxt'"), R.id.spec_txt, "field 'specTxt'");
    target.goodsPriceTxt = finder.castView(finder.findRequiredView(source, R.id.goods_price_txt, "field 'goodsPriceTxt'"), R.id.goods_price_txt, "field 'goodsPriceTxt'");
    // closeImg and maskView both reach the same onClick case, which toggles the spec sheet.
    view = finder.findRequiredView(source, R.id.close_img, "field 'closeImg'");
    target.closeImg = finder.castView(view, R.id.close_img, "field 'closeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headLayout = finder.castView(finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'"), R.id.head_layout, "field 'headLayout'");
    target.specLayout = finder.castView(finder.findRequiredView(source, R.id.spec_layout, "field 'specLayout'"), R.id.spec_layout, "field 'specLayout'");
    target.bottomSheetNestedScrollView = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'"), R.id.bottom_sheet_nested_scroll_view, "field 'bottomSheetNestedScrollView'");
    target.numLabTxt = finder.castView(finder.findRequiredView(source, R.id.num_lab_txt, "field 'numLabTxt'"), R.id.num_lab_txt, "field 'numLabTxt'");
    // The reduce and add buttons change the buy count; productNumTxt, bound below, shows the
    // result.
    view = finder.findRequiredView(source, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce'");
    target.cartSingleProductNumReduce = finder.castView(view, R.id.cart_single_product_num_reduce, "field 'cartSingleProductNumReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd'");
    target.cartSingleProductNumAdd = finder.castView(view, R.id.cart_single_product_num_add, "field 'cartSingleProductNumAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id cart_single_product_et_num differs from the field name productNumTxt; the description
    // uses the field name.
    target.productNumTxt = finder.castView(finder.findRequiredView(source, R.id.cart_single_product_et_num, "field 'productNumTxt'"), R.id.cart_single_product_et_num, "field 'productNumTxt'");
    target.storeTxt = finder.castView(finder.findRequiredView(source, R.id.store_txt, "field 'storeTxt'"), R.id.store_txt, "field 'storeTxt'");
    target.productCountLayout = finder.castView(finder.findRequiredView(source, R.id.product_count_layout, "field 'productCountLayout'"), R.id.product_count_layout, "field 'productCountLayout'");
    // bottomSheetLayout must carry a BottomSheetBehavior in the layout, since the activity fetches
    // one from it in initBottomSheet.
    target.bottomSheetLayout = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'"), R.id.bottom_sheet_layout, "field 'bottomSheetLayout'");
    // The id goods_img is bound to the field imageView, which the activity fills with the default
    // goods image.
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.goods_img, "field 'imageView'"), R.id.goods_img, "field 'imageView'");
    // The cart button is also the view the cart-count badge attaches to in the activity.
    view = finder.findRequiredView(source, R.id.goods_detail_bottom_cart_btn, "field 'btnCart'");
    target.btnCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ptnl is the paging container that holds the scroll page and the HTML detail page.
    target.pullToNextLayout = finder.castView(finder.findRequiredView(source, R.id.ptnl, "field 'pullToNextLayout'"), R.id.ptnl, "field 'pullToNextLayout'");
    target.goodsDetailTitleLayout1 = finder.castView(finder.findRequiredView(source, R.id.goods_detail_title_layout1, "field 'goodsDetailTitleLayout1'"), R.id.goods_detail_title_layout1, "field 'goodsDetailTitleLayout1'");
  }

  /**
   * Sets each field that bind assigned back to null, in the same order. The click listeners stay
   * on the views themselves.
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
    target.goodsDetailTitleLayout1 = null;
  }
}
