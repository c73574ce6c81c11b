/*
 * Screen that shows a single order, including its goods packages, amounts, address, receipt and a
 * bar of action buttons. onCreate reads the order id and serial number from the intent, asks the
 * presenter to load the order (and its sub-orders when the two differ), and sets up a bottom sheet
 * of cancel reasons. The order, list item and sub-orders arrive through the OrderDetailsView
 * setters and are kept in fields. refreshOrderView renders them, and updateBottomButtons maps the
 * order status code to the buttons shown. Each button carries an OrderAction in its tag, and
 * onClick sends that action to handleOrderAction; most completed actions call setResult(RESULT_OK)
 * and finish.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.KfActivity;
import com.melrolio.mobile.base.CancelReasons;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.enums.OrderAction;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.enums.PayStatusUtils;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.Receipt;
import com.melrolio.mobile.model.SubOrder;
import com.melrolio.mobile.model.viewModel.OrderListItem;
import com.melrolio.mobile.network.modle.OrderDetails;
import com.melrolio.mobile.network.modle.SubOrderVo;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.presenter.OrderDetailsPresenter;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.KefuUtils;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.MyBottomSheetBehavior;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ViewUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * The presenter is created through createPresenter and reached by casting the inherited presenter
 * field to OrderDetailsPresenter.
 */
public class OrderDetailsActivity extends BasePresenterActivity implements OrderDetailsPresenter.OrderDetailsView {
	/**
	 * Filled through setOrder; updateBottomButtons, handleOrderAction and renderOrderDetails
	 * dereference it without a null check, except in renderOrderDetails, which tests it first.
	 */
	private Order order;
	/**
	 * Filled through setOrderItem; it supplies the status, pay status, amounts and the sub-order
	 * flag, and onOrderCancelled updates its status in place.
	 */
	private OrderListItem orderItem;
	/**
	 * Filled through setSubOrders; only the first element is read for sub-order discounts and
	 * sub-order cancellation, while renderGoodsPackages walks every element.
	 */
	private List<SubOrderVo> subOrders;
	/**
	 * Read from the "fromMessage" extra; in status branch 8 a true value hides the whole action
	 * bar.
	 */
	private boolean fromMessage;
	/**
	 * Root view returned by DialogUtils for the delete confirmation; it is created on first use
	 * and reused, and its tag holds the Dialog.
	 */
	private View deleteDialog;
	/**
	 * orderId comes from the "os" extra and orderSn from the "sos" extra; when they differ,
	 * loadOrderData also loads sub-orders.
	 */
	private String orderId, orderSn;
	/**
	 * Root view of the confirm-receipt dialog, created lazily like deleteDialog, with the Dialog
	 * in its tag.
	 */
	private View confirmReceiptDialog;
	@Bind(R.id.title_text)
	TextView commonTitleText;
	@Bind(R.id.order_create_time_lab_txt)
	TextView orderCreateTimeLabTxt;
	@Bind(R.id.order_number_txt)
	TextView orderNumberTxt;
	@Bind(R.id.order_create_time_txt)
	TextView orderCreateTimeTxt;
	@Bind(R.id.order_status_txt)
	TextView orderStatusTxt;
	@Bind(R.id.order_number_lab_txt)
	TextView orderNumberLabTxt;
	@Bind(R.id.goods_package_layout)
	AutoLinearLayout goodsPackageLayout;
	@Bind(R.id.receipt_layout)
	LinearLayout receiptLayout;
	@Bind(R.id.receipt_title_txt)
	TextView receiptTitleTxt;
	@Bind(R.id.receipt_context_txt)
	TextView receiptContextTxt;
	@Bind(R.id.receipt_reta_player)
	TextView receiptRetaPlayer;
	@Bind(R.id.receipt_type)
	TextView receiptType;
	@Bind(R.id.name_txt)
	TextView nameTxt;
	@Bind(R.id.phone_number_txt)
	TextView phoneNumberTxt;
	@Bind(R.id.address_txt)
	TextView addressTxt;
	@Bind(R.id.pay_way_txt)
	TextView payWayTxt;
	/**
	 * Bound to goods_count_txt, but it shows the formatted goods amount, not a count.
	 */
	@Bind(R.id.goods_count_txt)
	TextView goodsAmountTxt;
	@Bind(R.id.freight_txt)
	TextView freightTxt;
	@Bind(R.id.order_amount_txt)
	TextView orderAmountTxt;
	@Bind(R.id.discount_layout)
	View discountLayout;
	@Bind(R.id.discount_amount_txt)
	TextView discountAmountTxt;
	@Bind(R.id.context_layout)
	View contextLayout;
	/**
	 * Starts hidden or shown according to the layout; showReturnList makes it visible, and a tap
	 * opens ExchangeListActivity.
	 */
	@Bind(R.id.return_list_layout)
	ViewGroup returnListLayout;
	@Bind(R.id.pay_time_lab_txt)
	TextView payTimeLabTxt;
	@Bind(R.id.pay_time_txt)
	TextView payTimeTxt;
	/**
	 * The three bottom buttons are reassigned per status through OrderAction.applyTo, and the
	 * action a tap runs is read back from the button's tag.
	 */
	@Bind(R.id.bottom_btn_txt3)
	TextView bottomBtnTxt3;
	@Bind(R.id.bottom_btn_txt1)
	TextView bottomBtnTxt1;
	@Bind(R.id.bottom_btn_txt2)
	TextView bottomBtnTxt2;
	@Bind(R.id.bottom_action_layout)
	AutoRelativeLayout bottomActionLayout;
	@Bind(R.id.member_discount_amount_txt)
	TextView memberDiscountAmountTxt;
	@Bind(R.id.member_discount_layout)
	AutoLinearLayout memberDiscountLayout;
	/**
	 * Panel that holds the cancel reasons; initBottomSheet attaches MyBottomSheetBehavior to it.
	 */
	@Bind(R.id.bottom_cancel_panel)
	LinearLayout bottomCancelPanel;
	@Bind(R.id.cancel_icon)
	ImageView cancelIcon;
	@Bind(R.id.reason_rdg)
	RadioGroup reasonRdg;
	@Bind(R.id.commit_btn)
	Button commitBtn;
	/**
	 * Dims the screen behind the cancel sheet; its alpha follows the sheet's slide, and tapping it
	 * toggles the sheet.
	 */
	@Bind(R.id.mask_view)
	View maskView;
	/**
	 * Link to the cancel-progress screen; updateOrderStatus sets its visibility from isInCancel.
	 */
	@Bind(R.id.cancel_order_txt)
	TextView cancelSchedule;
	/**
	 * Stays null until initBottomSheet runs at the end of onCreate; toggleBottomSheet checks for
	 * null so that an earlier call does nothing.
	 */
	private MyBottomSheetBehavior bottomSheetBehavior;

	/**
	 * Shows a success toast, returns RESULT_OK and closes, so the caller that used
	 * startActivityForResult can refresh.
	 */
	@Override
	public void onCancelSuccess() {
		showToast("取消订单成功");
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public void setOrderItem(OrderListItem orderItem) {
		this.orderItem = orderItem;
	}

	/**
	 * Passes the raw details back to the presenter along with both ids; the setters and
	 * refreshOrderView are the results expected from processing them.
	 */
	@Override
	public void onDetailsLoaded(OrderDetails orderDetails) {
		((OrderDetailsPresenter) presenter).processDetails(orderDetails, orderId, orderSn);
	}

	public void setCommonTitle(String message) {
		commonTitleText.setText(message);
	}

	@Override
	public void setSubOrders(List<SubOrderVo> subOrders) {
		this.subOrders = subOrders;
	}

	/**
	 * One handler for every clickable view; each view is wired through its binder with a
	 * debouncing listener, and the branch is chosen by view id.
	 */
	@OnClick({ R.id.title_back, R.id.cancel_order_txt, R.id.cancel_icon, R.id.return_list_layout,
			R.id.bottom_btn_txt3, R.id.bottom_btn_txt1, R.id.bottom_btn_txt2, R.id.call_service_layout, R.id.commit_btn, R.id.mask_view })
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		// Tapping the dim mask and tapping the close icon both open or close the cancel sheet.
		case R.id.mask_view:
		case R.id.cancel_icon:
			toggleBottomSheet();
			break;
		// The three bottom buttons have no fixed meaning; a button whose tag is missing or is not
		// an OrderAction is ignored, so a button that applyTo never set does nothing.
		case R.id.bottom_btn_txt3:
		case R.id.bottom_btn_txt1:
		case R.id.bottom_btn_txt2:
			Object tag = view.getTag();
			if (tag == null || !(tag instanceof OrderAction)) {
				break;
			}
			OrderAction action = (OrderAction) tag;
			handleOrderAction(action);
			break;
		// Back returns RESULT_OK regardless of whether anything changed.
		case R.id.title_back:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.cancel_order_txt:
			OrderCancelProgActivity.start(this, orderSn);
			break;
		case R.id.return_list_layout:
			ExchangeListActivity.start(this, orderSn);
			break;
		case R.id.call_service_layout:
			// Any exception while setting up the service user or starting KfActivity is caught and
			// dropped, so the screen stays open.
			try {
				KefuUtils.setKefuUserInfo(getLoginUser());
				Intent kfActivityIntent = new Intent(this, KfActivity.class);
				startActivity(kfActivityIntent);
			} catch (Exception e) {
			}
			break;
		case R.id.commit_btn:
			// findViewById gets the checked radio button; with none checked,
			// getCheckedRadioButtonId gives -1, no view is found, and a toast asks for a reason.
			int radioButtonId = reasonRdg.getCheckedRadioButtonId();
			View checkedRadioButton = reasonRdg.findViewById(radioButtonId);
			if (null == checkedRadioButton) {
				showToast("请选择取消原因");
				break;
			}
			// The tag is the reason's index into CancelReasons.REASONS, set in initReasonRadios;
			// for example, the third radio button carries 2.
			int reason = (int) checkedRadioButton.getTag();
			OrderDetailsPresenter presenter = (OrderDetailsPresenter) this.presenter;
			// A sub-order is cancelled by the id of the first loaded sub-order and the raw reason
			// index, so it needs subOrders to be loaded first.
			if (orderItem.isSubOrder()) {
				if (null == subOrders || subOrders.size() <= 0) {
					showToast("获取订单信息失败");
					break;
				}
				SubOrderVo subOrderVo = subOrders.get(0);
				SubOrder suborder = subOrderVo.getSuborder();
				int sub_order_id = suborder.getSub_order_id();
				presenter.cancelSubOrder(sub_order_id, reason);
				break;
			}
			// A whole order is cancelled by its serial number and the reason text looked up from
			// the same index.
			presenter.cancelOrder(order.getSn(), CancelReasons.REASONS[reason]);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the OrderAction read from a bottom button's tag. Navigation actions pass orderSn or
	 * orderId to the next screen, cancelling opens the reason sheet, and deleting and confirming
	 * receipt go through a confirmation dialog first.
	 */
	private void handleOrderAction(OrderAction action) {
		switch (action) {
		case 查看物流:
			LogisticsInfoActivity.start(this, orderSn);
			break;
		case 退货:
			// The return flow needs the shipping name and mobile, taken from order, so the order
			// must be loaded before this button is tappable.
			String shipName = order.getShip_name();
			String shipMobile = order.getShip_mobile();
			SelectGoodsListActivity.startReturnList(this, orderId, orderSn, shipName, shipMobile);
			break;
		// Both evaluation states open the same comment list; only the button's label differs.
		case 已经评价:
			SelectGoodsListActivity.startCommentList(this, orderId, orderSn);
			break;
		case 未评价:
			SelectGoodsListActivity.startCommentList(this, orderId, orderSn);
			break;
		case 去支付:
			PaymentActivity.start(this, 0, order);
			break;
		case 取消订单:
			toggleBottomSheet();
			break;
		case 删除订单:
			showDeleteDialog();
			break;
		case 确认收货:
			// Confirming receipt needs the serial number, so the dialog is not shown when orderSn
			// is empty.
			if (StringUtils.isEmpty(orderSn)) {
				showToast("订单号获取失败");
				break;
			}
			showConfirmReceiptDialog();
			break;
		}
	}

	@Override
	public void onCommitSuccess() {
		// Opens the success screen for the sub-order before finishing this one with RESULT_OK.
		CommSuccessActivity.startForSubOrder(this, orderSn, orderId);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onFinishAfterAction() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onResultCode(int code) {
		// Only code 12 is acted on: it returns RESULT_OK and closes; every other code is ignored.
		switch (code) {
		case 12:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
	}


	/**
	 * Switches only between expanded and collapsed; a sheet that is dragging, settling or in any
	 * other state is left as it is.
	 */
	public void toggleBottomSheet() {
		if (bottomSheetBehavior == null) {
			return;
		}
		int state = bottomSheetBehavior.getState();
		if (state == MyBottomSheetBehavior.STATE_EXPANDED) {
			bottomSheetBehavior.setState(MyBottomSheetBehavior.STATE_COLLAPSED);
		} else if (state == MyBottomSheetBehavior.STATE_COLLAPSED) {
			bottomSheetBehavior.setState(MyBottomSheetBehavior.STATE_EXPANDED);
		}

	}

	@Override
	public void onOrderCancelled() {
		// Closes the reason sheet first, then runs the status-8 branch of updateBottomButtons
		// before the item's status is set to 已取消.
		toggleBottomSheet();
		updateBottomButtons(8);
		orderItem.setOrderStatus(OrderStatus.已取消);
		updateOrderStatus(orderItem);
		// When the order was paid and not paid as cash on delivery, the cancel-progress screen
		// opens right after the cancellation.
		if (!orderItem.isCashDelivery() && PayStatusUtils.isPaid(orderItem.getPayStatus())) {
			OrderCancelProgActivity.start(this, orderSn);
		}
	}

	/**
	 * Derives the status label: it starts from the status enum's text, or an empty string when the
	 * status is null, and then up to one override applies.
	 */
	private void updateOrderStatus(OrderListItem orderItem) {
		OrderStatus orderStatus = orderItem.getOrderStatus();
		String status = "";
		if (orderStatus != null) {
			status = orderStatus.getText();
		}
		// A 已完成 order that is cash on delivery with pay status 0 gets its own label, and the
		// isPendingShipment test is not reached in that case.
		if (orderStatus == OrderStatus.已完成 && orderItem.getPayStatus() == 0 && orderItem.isCashDelivery()) {
			status = "待确认收款";
		} else if (isPendingShipment(orderItem) && !PayStatusUtils.isUnpaid(orderItem.getPayStatus())) {
			status = "待发货";
		}
		orderStatusTxt.setText(status);
		// The cancel-progress link is visible only while the item reports isInCancel.
		cancelSchedule.setVisibility(orderItem.isInCancel() ? View.VISIBLE : View.GONE);
	}

	/**
	 * True for non-cash-on-delivery items with isInCancel set; a null item gives false.
	 */
	private boolean isPendingShipment(OrderListItem orderItem) {
		return orderItem != null && !orderItem.isCashDelivery() && orderItem.isInCancel();
	}

	/**
	 * The order of steps matters: the views are used right after setContentView, the extras must
	 * be read before loading because loadOrderData needs orderSn, and the bottom sheet is set up
	 * last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		setCommonTitle("订单详情");
		readIntentExtras();
		loadOrderData();
		initBottomSheet();
	}

	/**
	 * Sub-orders are loaded only when orderSn differs from orderId. Any exception here, including
	 * a null orderSn, is caught and dropped, which leaves the screen empty.
	 */
	private void loadOrderData() {
		try {
			((OrderDetailsPresenter) presenter).loadOrder(orderSn);
			if (!orderSn.equals(orderId)) {
				((OrderDetailsPresenter) presenter).loadSubOrders(orderSn);
			}
		} catch (Exception e) {
		}
	}

	private void initBottomSheet() {
		// The cast requires the behavior attached to bottomCancelPanel in the layout to be a
		// MyBottomSheetBehavior; otherwise it throws ClassCastException.
		bottomSheetBehavior = (MyBottomSheetBehavior) MyBottomSheetBehavior.from(bottomCancelPanel);
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
			}
			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// Only slide events are used, to fade the mask in step with the sheet; state
				// changes need no action.
				applyMaskAlpha(slideOffset);
			}
		});
		initReasonRadios();
	}

	private void initReasonRadios() {
		// One radio button per reason, each tagged with its array index; the commit branch of
		// onClick turns that index back into a reason.
		for (int i = 0; i < CancelReasons.REASONS.length; i++) {
			RadioButton radioButton = ViewUtils.createRadioButton(this, CancelReasons.REASONS[i]);
			radioButton.setTag(i);
			reasonRdg.addView(radioButton);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// The keys "os" and "sos" must match the ones that start and startFromMessage put in.
		orderId = intent.getStringExtra("os");
		orderSn = intent.getStringExtra("sos");
		fromMessage = intent.getBooleanExtra("fromMessage", false);
	}

	/**
	 * Scales the slide offset to an alpha of at most 0.6: an offset of 1 gives 0.6, 0.5 gives 0.3,
	 * and 0 hides the mask so it no longer takes taps.
	 */
	private void applyMaskAlpha(float slideOffset) {
		if (maskView.getVisibility() != View.VISIBLE) {
			maskView.setVisibility(View.VISIBLE);
		}
		float alpha = slideOffset * 0.6f;
		maskView.setAlpha(alpha);
		if (alpha == 0) {
			maskView.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a numeric order status code to the bottom bar: which buttons are visible, which
	 * OrderAction each one carries and whether the pay countdown is shown. Codes other than 0, 1,
	 * 2, 5, 6, 7 and 8 hide the whole bar.
	 */
	private void updateBottomButtons(int orderStatus) {
		switch (orderStatus) {
		case 0:
			// Pay status 0 together with payment id -1 hides the bar, so the pay and cancel
			// actions are never applied in that case.
			if (order.getPay_status() == 0 && order.getPayment_id() == -1) {
				bottomActionLayout.setVisibility(View.GONE);
				break;
			}
			OrderAction.去支付.applyTo(bottomBtnTxt1, this);
			OrderAction.取消订单.applyTo(bottomBtnTxt2, this);
			payTimeLabTxt.setVisibility(View.VISIBLE);
			payTimeTxt.setVisibility(View.VISIBLE);
			// The interval is treated as seconds since creation, and payment is allowed for one
			// hour. Example: 1500 seconds gives 1500/60 = 25 minutes, so 60 - 25 = 35 goes into
			// the countdown text. Past 3600 seconds, every button is hidden and both labels switch
			// to the timeout text.
			long interval = DateUtils.secondsSince(order.getCreate_time());
			if (interval <= 60 * 60) {
				String timing = StringUtils.getString(R.string.order_timing, this, 60 - (int) (interval / 60));
				payTimeTxt.setText(timing);
				bottomBtnTxt1.setVisibility(View.VISIBLE);
				bottomBtnTxt2.setVisibility(View.VISIBLE);
				bottomBtnTxt3.setVisibility(View.GONE);
			} else {
				payTimeTxt.setText("订单已超时");
				orderStatusTxt.setText("超时订单");
				bottomBtnTxt1.setVisibility(View.GONE);
				bottomBtnTxt2.setVisibility(View.GONE);
				bottomBtnTxt3.setVisibility(View.GONE);
			}
			break;
		case 1:
			bottomActionLayout.setVisibility(View.GONE);
			break;
		case 2:
			bottomActionLayout.setVisibility(View.VISIBLE);
			OrderAction.取消订单.applyTo(bottomBtnTxt1, this);
			// INVISIBLE rather than GONE keeps the space of the pay time labels, so the cancel
			// button stays in the same place in the layout.
			payTimeLabTxt.setVisibility(View.INVISIBLE);
			payTimeTxt.setVisibility(View.INVISIBLE);
			bottomBtnTxt2.setVisibility(View.GONE);
			bottomBtnTxt3.setVisibility(View.GONE);
			break;
		case 5:
			payTimeLabTxt.setVisibility(View.GONE);
			payTimeTxt.setVisibility(View.GONE);
			bottomBtnTxt1.setVisibility(View.VISIBLE);
			bottomBtnTxt2.setVisibility(View.VISIBLE);
			OrderAction.查看物流.applyTo(bottomBtnTxt2, this);
			OrderAction.确认收货.applyTo(bottomBtnTxt1, this);
			bottomBtnTxt3.setVisibility(View.GONE);
			bottomActionLayout.setVisibility(View.VISIBLE);
			break;
		// Codes 7 and 6 share the same three buttons: logistics, return, and an evaluation button
		// whose action depends on isEvaluate.
		case 7:
		case 6:
			payTimeLabTxt.setVisibility(View.GONE);
			payTimeTxt.setVisibility(View.GONE);
			bottomBtnTxt1.setVisibility(View.VISIBLE);
			bottomBtnTxt2.setVisibility(View.VISIBLE);
			bottomBtnTxt3.setVisibility(View.VISIBLE);
			OrderAction.查看物流.applyTo(bottomBtnTxt2, this);
			OrderAction.退货.applyTo(bottomBtnTxt3, this);
			if (order.isEvaluate()) {
				OrderAction.已经评价.applyTo(bottomBtnTxt1, this);
			} else {
				OrderAction.未评价.applyTo(bottomBtnTxt1, this);
			}
			break;
		case 8:
			// Sub-orders, and screens opened with fromMessage, get no action bar here; all others
			// get a single delete button.
			if (orderItem.isSubOrder() || fromMessage) {
				bottomActionLayout.setVisibility(View.GONE);
			} else {
				payTimeLabTxt.setVisibility(View.GONE);
				payTimeTxt.setVisibility(View.GONE);
				bottomBtnTxt3.setVisibility(View.GONE);
				bottomBtnTxt2.setVisibility(View.GONE);
				bottomBtnTxt1.setVisibility(View.VISIBLE);
				OrderAction.删除订单.applyTo(bottomBtnTxt1, this);
				bottomActionLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			bottomActionLayout.setVisibility(View.GONE);
			break;
		}
	}

    /**
	 * 渲染订单金额
	 */
	private void renderOrderDetails() {
		// Without an order, a toast is shown; without the list item, an error is logged. In both
		// cases nothing is rendered and the buttons are not updated.
		if (order == null) {
			showToast("未获取到订单详情");
			return;
		}
		if (orderItem == null) {
			LogUtils.error("商品价格信息未初始化");
			return;
		}
		orderNumberTxt.setText(orderSn);
		// The creation time is multiplied by 1000L to turn seconds into milliseconds for
		// formatDate; the long literal keeps the product from overflowing int.
		String orderCreateTime = DateUtils.formatDate(order.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
		orderCreateTimeTxt.setText(orderCreateTime);
		updateOrderStatus(orderItem);
		nameTxt.setText(order.getShip_name());
		phoneNumberTxt.setText(PhoneUtils.maskMobile(order.getShip_mobile()));
		addressTxt.setText(order.getShipping_area() + " " + order.getShip_addr());
		payWayTxt.setText(order.getPayment_name());
		goodsAmountTxt.setText(StringUtils.formatPrice(this, orderItem.getGoods_amount()));
		freightTxt.setText(StringUtils.formatPrice(this, orderItem.getShipping_amount()));
		// With no sub-orders, the discount row comes from the list item's favorable amount and the
		// member discount row is not touched.
		if (subOrders == null || subOrders.size() <= 0) {
			double discountAmount = orderItem.getFavorableAmount();
			if (discountAmount > 0) {
				discountAmountTxt.setText("-" + StringUtils.formatPrice(this, discountAmount));
				discountLayout.setVisibility(View.VISIBLE);
			} else {
				discountLayout.setVisibility(View.GONE);
			}
		} else {
			SubOrderVo orderVo = subOrders.get(0);
			SubOrder suborder = orderVo.getSuborder();
			// The sub-order's discount includes the member discount, so the member part is shown
			// separately and subtracted. Example: a discount of 30 with a member discount of 10
			// shows -10 in the member row and -20 in the discount row; a member discount of 30
			// leaves 0, which hides the discount row.
			double sub_member_discount = suborder.getSub_member_discount();
			double sub_discount = suborder.getSub_discount();
			if (sub_member_discount > 0) {
				memberDiscountLayout.setVisibility(View.VISIBLE);
				memberDiscountAmountTxt.setText("-" + StringUtils.formatPrice(this, sub_member_discount));
				sub_discount -= sub_member_discount;
				if (sub_discount > 0) {
					discountAmountTxt.setText("-" + StringUtils.formatPrice(this, sub_discount));
					discountLayout.setVisibility(View.VISIBLE);
				} else {
					discountLayout.setVisibility(View.GONE);
				}
			} else {
				if (sub_discount > 0) {
					discountAmountTxt.setText("-" + StringUtils.formatPrice(this, sub_discount));
					discountLayout.setVisibility(View.VISIBLE);
					memberDiscountLayout.setVisibility(View.GONE);
				} else {
					discountLayout.setVisibility(View.GONE);
					memberDiscountLayout.setVisibility(View.GONE);
				}
			}
		}
		String needPayStr = StringUtils.formatPrice(this, orderItem.getNeed_pay_amount());
		orderAmountTxt.setText(needPayStr);
		// The bottom buttons are chosen last, from the numeric code of the list item's status.
		updateBottomButtons(Integer.valueOf(orderItem.getOrderStatus().getCode()));
	}

	/**
	 * Each goods row's tag holds its goods id, set in renderGoodsPackages, and a tap opens that
	 * goods page.
	 */
	private View.OnClickListener goodsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int goodsId = (int) v.getTag();
			GoodsActivity.start(OrderDetailsActivity.this, goodsId);
		}
	};

	/**
	 * 渲染商品包信息
	 */
	private void renderGoodsPackages() {
		// Package titles are numbered from 1, in the order the sub-orders appear in the list.
		int packageIndex = 1;
		for (SubOrderVo subOrder : subOrders) {
			LayoutInflater inflater = getLayoutInflater();
			// Inflating with a null parent defers the layout params until the view is added to
			// goodsPackageLayout.
			View packageView = inflater.inflate(R.layout.layout_list_item_package, null);
			GoodsPackageView goodsPackageView = new GoodsPackageView(packageView);
			List<OrderItem> orderItemList = subOrder.getOrderItemList();
			for (OrderItem orderItem : orderItemList) {
				int index = orderItemList.indexOf(orderItem);
				// Only the first item of each sub-order fills the package header, including its
				// presale window. singleOrder is true when exactly one sub-order exists.
				if (index == 0) {
					String package_title = "包裹" + packageIndex;
					int size = subOrders.size();
					boolean singleOrder = (size == 1);
					goodsPackageView.bindPackage(package_title, singleOrder, orderItem);
				}
				View itemView = inflater.inflate(R.layout.item_details_goods, null);
				GoodsInfoView goodsInfoView = new GoodsInfoView(itemView);
				int index1 = subOrder.getOrderItemList().indexOf(orderItem);
				int size1 = subOrder.getOrderItemList().size();
				// The last item in a package is told so, so that its divider line is hidden.
				goodsInfoView.bindItem(orderItem, this, index1 == size1 - 1);
				itemView.setTag(orderItem.getGoods_id());
				itemView.setOnClickListener(goodsClickListener);
				goodsPackageView.addGoodsItem(goodsInfoView);
			}
			// Packages are appended to whatever goodsPackageLayout already holds, so each call
			// adds another set of views.
			goodsPackageLayout.addView(packageView);
			packageIndex++;
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public void refreshOrderView() {
		// Goods packages are drawn only when sub-orders exist; either way, the amounts, status and
		// buttons are drawn next, then the receipt section.
		if (subOrders == null || subOrders.size() == 0) {
			showToast("未获取到商品信息");
		} else {
			renderGoodsPackages();
		}
		renderOrderDetails();
		Receipt receipt = ((OrderDetailsPresenter) presenter).getReceipt();
		if (receipt != null) {
			receiptLayout.setVisibility(View.VISIBLE);
			String titleText = StringUtils.getString(R.string.receipt_title, this, receipt.getTitle());
			receiptTitleTxt.setText(titleText);
			String context = StringUtils.getString(R.string.receipt_context, this, receipt.getContent());
			receiptContextTxt.setText(context);
			// Category 1 selects the first label and any other value selects the second.
			String type = StringUtils.getString(R.string.receipt_type, this, receipt.getCategory() == 1 ? "个人" : "公司");
			receiptType.setText(type);
			// The identification row is shown only when it is not empty.
			if (!StringUtils.isEmpty(receipt.getIdentification())) {
				receiptRetaPlayer.setVisibility(View.VISIBLE);
				String reta_player = StringUtils.getString(R.string.receipt_reta_player, this,
						receipt.getIdentification());
				receiptRetaPlayer.setText(reta_player);
			} else {
				receiptRetaPlayer.setVisibility(View.GONE);
			}
		} else {
			receiptLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Started for a result with request code 0, so the caller learns about the RESULT_OK set by
	 * the cancel, back and completed-action paths.
	 */
	public static void start(Activity activity, String orderId, String orderSn) {
		Intent intent = new Intent(activity, OrderDetailsActivity.class);
		intent.putExtra("os", orderId);
		intent.putExtra("sos", orderSn);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Puts true under "fromMessage" no matter what value is passed.
	 */
	public static void startFromMessage(Activity activity, String orderId, String orderSn, boolean fromMessage) {
		Intent intent = new Intent(activity, OrderDetailsActivity.class);
		intent.putExtra("os", orderId);
		intent.putExtra("sos", orderSn);
		intent.putExtra("fromMessage", true);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * createPresenter returns this presenter, giving the presenter a reference to this view.
	 */
	protected OrderDetailsPresenter newPresenter() {
		return new OrderDetailsPresenter(this);
	}

	@Override
	public void showReturnList() {
		returnListLayout.setVisibility(View.VISIBLE);
	}

	private void showDeleteDialog() {
		// The dialog is built on first use and reused afterwards; DialogUtils returns a view whose
		// tag holds the Dialog that is shown and dismissed here.
		if (deleteDialog == null) {
			deleteDialog = DialogUtils.showConfirmDialog(this, "是否删除订单", "否", "是", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog = (Dialog) deleteDialog.getTag();
					switch (v.getId()) {
					case R.id.cancel_btn:
						dialog.dismiss();
						break;
					case R.id.confirm_btn:
						((OrderDetailsPresenter) presenter).deleteOrder(orderId);
						dialog.dismiss();
						break;
					}
				}
			});
		}
		((Dialog) deleteDialog.getTag()).show();
	}

	private void showConfirmReceiptDialog() {
		if (confirmReceiptDialog == null) {
			confirmReceiptDialog = DialogUtils.showConfirmDialog(this, "您已收到订单所有商品?", "否", "是", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog = (Dialog) confirmReceiptDialog.getTag();
					switch (v.getId()) {
					case R.id.cancel_btn:
						dialog.dismiss();
						break;
					case R.id.confirm_btn:
						((OrderDetailsPresenter) presenter).confirmReceipt(orderSn);
						dialog.dismiss();
						break;
					}
				}
			});
		}
		((Dialog) confirmReceiptDialog.getTag()).show();
	}

	/**
	 * Holder for one goods row, built from a freshly inflated item view; it keeps that view so a
	 * package can add it.
	 */
	static class GoodsInfoView {
		@Bind(R.id.goods_img)
		ImageView goodsImg;
		@Bind(R.id.pre_sale_txt)
		TextView preSaleTxt;
		@Bind(R.id.goods_name_txt)
		TextView goodsNameTxt;
		@Bind(R.id.goods_application_num_txt)
		TextView goodsSpecificationTxt;
		@Bind(R.id.application_date_txt)
		TextView goodsPriceTxt;
		@Bind(R.id.goods_count_txt)
		TextView goodsCountTxt;
		@Bind(R.id.software_line)
		View softwareLine;
		View itemView;

		GoodsInfoView(View itemView) {
			ButterKnife.bind(this, itemView);
			this.itemView = itemView;
		}

		void bindItem(OrderItem item, Context context, boolean lastItem) {
			goodsNameTxt.setText(item.getName());
			goodsSpecificationTxt.setText(item.getSpecs());
			String priceStr = StringUtils.formatPrice(context, item.getPrice());
			goodsPriceTxt.setText(priceStr);
			String productCount = StringUtils.getString(R.string.order_goods_count, context, item.getNum());
			goodsCountTxt.setText(productCount);
			ImageLoader.getInstance().loadImage(context, item.getImage(), goodsImg);
			// The divider is only ever hidden here, never shown again, which works because every
			// row is newly inflated with its divider in the layout's default state.
			if (lastItem) {
				softwareLine.setVisibility(View.GONE);
			}
			if (item.getIspresale()) {
				preSaleTxt.setVisibility(View.VISIBLE);
			} else {
				preSaleTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holder for one package block; goods rows are appended to goodsItemContext through
	 * addGoodsItem.
	 */
	static class GoodsPackageView {
		@Bind(R.id.package_title_txt)
		TextView packageTitleTxt;
		@Bind(R.id.pre_sale_time_txt)
		TextView preSaleTimeTxt;
		@Bind(R.id.goods_item_context)
		AutoLinearLayout goodsItemContext;

		GoodsPackageView(View packageView) {
			ButterKnife.bind(this, packageView);
		}

		void addGoodsItem(GoodsInfoView goodsInfoView) {
			goodsItemContext.addView(goodsInfoView.itemView);
		}

		/**
		 * Sets the title and, for a presale item, shows the expected shipping window; the
		 * sigleOrder flag is not read.
		 */
		public void bindPackage(String package_title, boolean sigleOrder, OrderItem orderItem) {
			packageTitleTxt.setText(package_title);
			if (orderItem.getIspresale()) {
				preSaleTimeTxt.setVisibility(View.VISIBLE);
				// The start and end times are turned to strings and parsed with the pattern
				// "yyyy-MM-dd HH:mm:ss", so their toString output must follow that pattern. Both
				// dates are then shown in the shorter "MM月dd" form.
				String startPresaleTime = orderItem.getStarttime_presale().toString();
				String endPresaleTime = orderItem.getEndtime_presale().toString();
				long start = DateUtils.parseDate(startPresaleTime, "yyyy-MM-dd HH:mm:ss");
				long end = DateUtils.parseDate(endPresaleTime, "yyyy-MM-dd HH:mm:ss");
				String formatStart = DateUtils.formatDate(start, "MM月dd");
				String formatEnd = DateUtils.formatDate(end, "MM月dd");
				LogUtils.info("(预计" + formatStart + "-" + formatEnd + "发货)");
				String presale_time_desc = "(预计" + formatStart + "-" + formatEnd + "发货)";
				preSaleTimeTxt.setText(presale_time_desc);
			} else {
				preSaleTimeTxt.setVisibility(View.GONE);
			}
		}
	}
}
