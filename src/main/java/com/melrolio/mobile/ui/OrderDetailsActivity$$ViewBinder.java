/*
 * Binds the view fields and click handling that OrderDetailsActivity declares with @Bind and
 * @OnClick. bind looks up each id in the given source through ButterKnife's Finder, casts the view
 * to the field's type and stores it on the target. Every clickable view gets its own debouncing
 * listener, and each one forwards to the single target.onClick(View), which picks the action by
 * view id. unbind later sets the same fields back to null. The ids and field types here must match
 * the activity's declarations and its layout, or binding fails at runtime.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

/**
 * T is bounded by OrderDetailsActivity, so bind and unbind can reach its package-private view
 * fields directly.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once per bind call and must finish before the activity touches any bound field;
	 * findRequiredView fails as soon as an id is missing from the source, so a partly bound target
	 * is never handed back.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each view that needs both a field and a click listener, so
        // the listener always goes on the view that was just found.
        View view;
        // Each field is filled in two steps: findRequiredView locates the view by id, and castView
        // casts it to the declared field type. The description string names the field in any error
        // that is thrown.
        target.commonTitleText = finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'commonTitleText'"), R.id.title_text, "field 'commonTitleText'");
        target.orderCreateTimeLabTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_create_time_lab_txt, "field 'orderCreateTimeLabTxt'"), R.id.order_create_time_lab_txt, "field 'orderCreateTimeLabTxt'");
        target.orderNumberTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_number_txt, "field 'orderNumberTxt'"), R.id.order_number_txt, "field 'orderNumberTxt'");
        target.orderCreateTimeTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_create_time_txt, "field 'orderCreateTimeTxt'"), R.id.order_create_time_txt, "field 'orderCreateTimeTxt'");
        target.orderStatusTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_status_txt, "field 'orderStatusTxt'"), R.id.order_status_txt, "field 'orderStatusTxt'");
        target.orderNumberLabTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_number_lab_txt, "field 'orderNumberLabTxt'"), R.id.order_number_lab_txt, "field 'orderNumberLabTxt'");
        target.goodsPackageLayout = finder.castView((View) finder.findRequiredView(source, R.id.goods_package_layout, "field 'goodsPackageLayout'"), R.id.goods_package_layout, "field 'goodsPackageLayout'");
        target.receiptLayout = finder.castView((View) finder.findRequiredView(source, R.id.receipt_layout, "field 'receiptLayout'"), R.id.receipt_layout, "field 'receiptLayout'");
        target.receiptTitleTxt = finder.castView((View) finder.findRequiredView(source, R.id.receipt_title_txt, "field 'receiptTitleTxt'"), R.id.receipt_title_txt, "field 'receiptTitleTxt'");
        target.receiptContextTxt = finder.castView((View) finder.findRequiredView(source, R.id.receipt_context_txt, "field 'receiptContextTxt'"), R.id.receipt_context_txt, "field 'receiptContextTxt'");
        target.receiptRetaPlayer = finder.castView((View) finder.findRequiredView(source, R.id.receipt_reta_player, "field 'receiptRetaPlayer'"), R.id.receipt_reta_player, "field 'receiptRetaPlayer'");
        target.receiptType = finder.castView((View) finder.findRequiredView(source, R.id.receipt_type, "field 'receiptType'"), R.id.receipt_type, "field 'receiptType'");
        target.nameTxt = finder.castView((View) finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'"), R.id.name_txt, "field 'nameTxt'");
        target.phoneNumberTxt = finder.castView((View) finder.findRequiredView(source, R.id.phone_number_txt, "field 'phoneNumberTxt'"), R.id.phone_number_txt, "field 'phoneNumberTxt'");
        target.addressTxt = finder.castView((View) finder.findRequiredView(source, R.id.address_txt, "field 'addressTxt'"), R.id.address_txt, "field 'addressTxt'");
        target.payWayTxt = finder.castView((View) finder.findRequiredView(source, R.id.pay_way_txt, "field 'payWayTxt'"), R.id.pay_way_txt, "field 'payWayTxt'");
        // The goods_count_txt id fills the field goodsAmountTxt; GoodsInfoView binds the same id
        // to goodsCountTxt inside its own item layout.
        target.goodsAmountTxt = finder.castView((View) finder.findRequiredView(source, R.id.goods_count_txt, "field 'goodsAmountTxt'"), R.id.goods_count_txt, "field 'goodsAmountTxt'");
        target.freightTxt = finder.castView((View) finder.findRequiredView(source, R.id.freight_txt, "field 'freightTxt'"), R.id.freight_txt, "field 'freightTxt'");
        target.orderAmountTxt = finder.castView((View) finder.findRequiredView(source, R.id.order_amount_txt, "field 'orderAmountTxt'"), R.id.order_amount_txt, "field 'orderAmountTxt'");
        // discountLayout is declared as a plain View, so no castView step is needed.
        target.discountLayout = (View) finder.findRequiredView(source, R.id.discount_layout, "field 'discountLayout'");
        target.discountAmountTxt = finder.castView((View) finder.findRequiredView(source, R.id.discount_amount_txt, "field 'discountAmountTxt'"), R.id.discount_amount_txt, "field 'discountAmountTxt'");
        target.contextLayout = (View) finder.findRequiredView(source, R.id.context_layout, "field 'contextLayout'");
        // Any view that has both a field and a click handler is looked up only once; the
        // description names both, so an error says which binding failed.
        view = (View) finder.findRequiredView(source, R.id.return_list_layout, "field 'returnListLayout' and method 'onClick'");
        target.returnListLayout = finder.castView(view, R.id.return_list_layout, "field 'returnListLayout'");
        // DebouncingOnClickListener ignores a quick repeat click, so a double tap does not run the
        // action twice. doClick passes the clicked view on, letting onClick switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.payTimeLabTxt = finder.castView((View) finder.findRequiredView(source, R.id.pay_time_lab_txt, "field 'payTimeLabTxt'"), R.id.pay_time_lab_txt, "field 'payTimeLabTxt'");
        target.payTimeTxt = finder.castView((View) finder.findRequiredView(source, R.id.pay_time_txt, "field 'payTimeTxt'"), R.id.pay_time_txt, "field 'payTimeTxt'");
        view = (View) finder.findRequiredView(source, R.id.bottom_btn_txt3, "field 'bottomBtnTxt3' and method 'onClick'");
        target.bottomBtnTxt3 = finder.castView(view, R.id.bottom_btn_txt3, "field 'bottomBtnTxt3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bottom_btn_txt1, "field 'bottomBtnTxt1' and method 'onClick'");
        target.bottomBtnTxt1 = finder.castView(view, R.id.bottom_btn_txt1, "field 'bottomBtnTxt1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bottom_btn_txt2, "field 'bottomBtnTxt2' and method 'onClick'");
        target.bottomBtnTxt2 = finder.castView(view, R.id.bottom_btn_txt2, "field 'bottomBtnTxt2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.bottomActionLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottom_action_layout, "field 'bottomActionLayout'"), R.id.bottom_action_layout, "field 'bottomActionLayout'");
        target.memberDiscountAmountTxt = finder.castView((View) finder.findRequiredView(source, R.id.member_discount_amount_txt, "field 'memberDiscountAmountTxt'"), R.id.member_discount_amount_txt, "field 'memberDiscountAmountTxt'");
        target.memberDiscountLayout = finder.castView((View) finder.findRequiredView(source, R.id.member_discount_layout, "field 'memberDiscountLayout'"), R.id.member_discount_layout, "field 'memberDiscountLayout'");
        target.bottomCancelPanel = finder.castView((View) finder.findRequiredView(source, R.id.bottom_cancel_panel, "field 'bottomCancelPanel'"), R.id.bottom_cancel_panel, "field 'bottomCancelPanel'");
        view = (View) finder.findRequiredView(source, R.id.cancel_icon, "field 'cancelIcon' and method 'onClick'");
        target.cancelIcon = finder.castView(view, R.id.cancel_icon, "field 'cancelIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.reasonRdg = finder.castView((View) finder.findRequiredView(source, R.id.reason_rdg, "field 'reasonRdg'"), R.id.reason_rdg, "field 'reasonRdg'");
        view = (View) finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
        target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mask_view, "field 'maskView' and method 'onClick'");
        // maskView is typed as View, so the looked-up view is assigned as is, with no cast.
        target.maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The cancel_order_txt id fills the field cancelSchedule; onClick handles this id by
        // opening the cancel-progress screen.
        view = (View) finder.findRequiredView(source, R.id.cancel_order_txt, "field 'cancelSchedule' and method 'onClick'");
        target.cancelSchedule = finder.castView(view, R.id.cancel_order_txt, "field 'cancelSchedule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // title_back has no field on the activity; only a click listener is attached, and it runs
        // the back branch of onClick.
        view = (View) finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // call_service_layout is likewise bound only for clicks; onClick opens the
        // customer-service screen from it.
        view = (View) finder.findRequiredView(source, R.id.call_service_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

	/**
	 * Clears every field set in bind so the target no longer holds its views; the click listeners
	 * attached in bind stay on the views.
	 */
	@Override
	public void unbind(T target) {
		target.commonTitleText = null;
		target.orderCreateTimeLabTxt = null;
		target.orderNumberTxt = null;
		target.orderCreateTimeTxt = null;
		target.orderStatusTxt = null;
		target.orderNumberLabTxt = null;
		target.goodsPackageLayout = null;
		target.receiptLayout = null;
		target.receiptTitleTxt = null;
		target.receiptContextTxt = null;
		target.receiptRetaPlayer = null;
		target.receiptType = null;
		target.nameTxt = null;
		target.phoneNumberTxt = null;
		target.addressTxt = null;
		target.payWayTxt = null;
		target.goodsAmountTxt = null;
		target.freightTxt = null;
		target.orderAmountTxt = null;
		target.discountLayout = null;
		target.discountAmountTxt = null;
		target.contextLayout = null;
		target.returnListLayout = null;
		target.payTimeLabTxt = null;
		target.payTimeTxt = null;
		target.bottomBtnTxt3 = null;
		target.bottomBtnTxt1 = null;
		target.bottomBtnTxt2 = null;
		target.bottomActionLayout = null;
		target.memberDiscountAmountTxt = null;
		target.memberDiscountLayout = null;
		target.bottomCancelPanel = null;
		target.cancelIcon = null;
		target.reasonRdg = null;
		target.commitBtn = null;
		target.maskView = null;
		// cancelSchedule is the last field cleared; title_back and call_service_layout have no
		// fields, so there is nothing to clear for them.
		target.cancelSchedule = null;
	}
}
