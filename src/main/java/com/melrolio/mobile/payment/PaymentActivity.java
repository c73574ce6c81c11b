/*
 * Lets the user pay one order. It loads the payment methods from the server and shows a row for
 * each supported type. When the user picks a different method, or a pick is forced, it reports the
 * choice to the server. The pay button sends wallet payments through balance, password-set and
 * password checks, while other methods get parameters from PayPresenter and pass them to the
 * selected PaymentHandler. Results go through onPayResult and a server check in onPaymentChecked,
 * which opens a result screen with request code 123; onActivityResult turns that screen's answer
 * into navigation. Network calls run on plain threads and report back through Handlers created on
 * the UI thread.
 */
package com.melrolio.mobile.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welriro.shop.AppChecker;
import cn.welriro.shop.R;

import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.PayMoneyResultActivity;
import com.melrolio.mobile.PayRechargeActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.payment2.AlipayPaymentHandler;
import com.melrolio.mobile.payment2.OfflinePaymentHandler;
import com.melrolio.mobile.payment2.PaymentHandler;
import com.melrolio.mobile.payment2.UnionPayHandler;
import com.melrolio.mobile.payment2.WeChatPayHandler;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Payment;
import com.melrolio.mobile.network.modle.PayParam;
import com.melrolio.mobile.presenter.PayPresenter;
import com.melrolio.mobile.ui.BindingMobileActivity;
import com.melrolio.mobile.ui.OrderDetailsActivity;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.view.PasswordView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the presenter's view (payment parameters, balance, check result) and as the callback
 * that every PaymentHandler reports its outcome to.
 */
public class PaymentActivity extends BasePresenterActivity implements PayPresenter.PayView, PaymentHandler.PaymentCallback {
    /**
     * Bound in onCreate only when an order is present, which is why onResume returns early without
     * one.
     */
    TextView walletPriceText;

    /**
     * 支付项，用于点击时选择支付方式
     */
    class PayMethodItem {
        /**
         * The clickable row; its tag holds this item's index in paymentItems, which the click
         * listener passes to selectPayment.
         */
        private View view;
        private RadioButton radioButton;
        /**
         * Built from one server entry in loadPaymentList; its payment id is what the server and
         * the order store.
         */
        private PaymentHandler payment;

        PayMethodItem(View view, RadioButton button, PaymentHandler payment) {
            this.view = view;
            this.radioButton = button;
            this.payment = payment;
        }

        PaymentHandler getPayment() {
            return payment;
        }

        /**
         * Compares server payment ids, not positions, so the row whose id equals the order's
         * stored payment id shows as checked.
         */
        public void updateChecked(int selected) {
            setChecked(selected == payment.getPaymentId());
        }

        public void setChecked(boolean checked) {
            radioButton.setChecked(checked);
        }

        public View getView() {
            return view;
        }
    }

    private View dialogView;
    /**
     * Read from the "order" extra in onCreate; it stays null if the extra is missing, and then
     * nothing else is set up.
     */
    private Order order = null;
    /**
     * Rebuilt on every successful list load, and the order matters: an item's index must match the
     * tag set on its row view.
     */
    private List<PayMethodItem> paymentItems = new ArrayList<>();
    /**
     * Set by selectPayment, by a matching id while the list is parsed, or by falling back to the
     * first item; the pay button, result handling and release all use it.
     */
    private PaymentHandler selectedPayment = null;
    PopupWindow payPopup;
    /**
     * Set to true only when a wallet payment skips the password, and reset on each pay click.
     */
    boolean smallAmountFree;
    /**
     * Makes selectPayment act even if the row tapped is already the selected one, and is cleared
     * on that next call.
     */
    boolean forceReselect;
    /**
     * Chooses, in showPayParam, between a direct server check (wallet) and handing parameters to a
     * third-party handler.
     */
    private boolean isWalletPay;
    private boolean fromMyWallet; // 是否从我的钱包点击充值进入；
    /**
     * Passed on to PayMoneyResultActivity after a wallet top-up.
     */
    boolean fromPayment;

    /**
     * 选择支付方式
     */
    private void selectPayment(int position) {
        // Positions come from row tags or callers such as selectPayment(0); one outside the list,
        // for example 0 on an empty list, is ignored.
        if (position < 0 || position >= paymentItems.size()) {
            return;
        }
        PaymentHandler pay = paymentItems.get(position).getPayment();
        // 选择相同的支付方式，就不做任何修改
        if (selectedPayment != null && pay.getPaymentId() == selectedPayment.getPaymentId() && !forceReselect) {
            return;
        }
        // 默认选择后再从其他支付方式选择要强制更新一次
        forceReselect = false;
        // The selection and the radio buttons change before the server answers, so the UI shows
        // the new choice even if the update later fails.
        selectedPayment = pay;

        // Only one row stays checked: picking position 2 of four unchecks 0, 1 and 3 and checks 2.
        for (int i = 0; i < paymentItems.size(); i++) {
            boolean checked = i == position;
            paymentItems.get(i).setChecked(checked);
        }

        showLoading("");

        // Created on the UI thread, so handleMessage runs there; only result -1 gives a toast, and
        // any other result just ends the loading state.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case -1:
                        showToast("载入失败！");
                        break;
                }
                super.handleMessage(msg);
            }
        };
        new Thread() {
            public void run() {
                String method;
                // A top-up uses a separate endpoint that takes only the order number and new
                // payment id; an order payment also sends the order id, type and name.
                if (fromMyWallet) { // 如果是从我的钱包点击充值进入，就调用我的钱包接口
                    method = "/api/mobile/order!updateVirtualPayMethod.do?orderSn=" + order.getSn() +
                            "&newPaymentId=" + selectedPayment.getPaymentId();
                } else {
                    method = "/api/shop/order!updatePayMethod.do?orderId=" + order.getOrder_id() +
                            "&orderSn=" + order.getSn() + "&newPaymentId=" + selectedPayment.getPaymentId()
                            + "&newPayType=" + selectedPayment.getPaymentType()
                            + "&newPayName=" + selectedPayment.getPaymentName();
                }
                // An empty response counts as a load failure, and so does any JSON that lacks an
                // int "result" or a string "message".
                String json = HttpUtils.get(method);
                if ("".equals(json)) {
                    handler.sendEmptyMessage(-1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Message msg = Message.obtain();
                        msg.what = jsonObject.getInt("result");
                        msg.obj = jsonObject.getString("message");
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.e("PaymentActivity", "load payment list error", e);
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

    /**
     * 获取选择的支付方式名称
     */
    private String getPayWayName() {
        // Returns "" when nothing is selected or no row matches, for example when the result
        // screen opens before any list has loaded.
        String payName = "";
        for (PayMethodItem methodItem : paymentItems) {
            // Matches by object identity with the selected handler, then reads the text of the
            // child view tagged "pay_way_name".
            if (selectedPayment != null && methodItem.getPayment() == selectedPayment) {
                payName = ((TextView) methodItem.getView().findViewWithTag("pay_way_name"))
                        .getText().toString(); // 支付方式名称
                break;
            }
        }
        return payName;
    }

    /**
     * Any parse failure, such as a missing or non-numeric balance, counts as not enough; a balance
     * of exactly the amount due is enough.
     */
    private boolean isBalanceEnough() {
        try {
            if (Double.parseDouble(getLoginUser().getPrice()) >= order.getNeed_pay_money()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    protected PayPresenter newPresenter() {
        return new PayPresenter(this);
    }


    /**
     * 0.5 dims the screen behind the password popup; the popup's dismiss listener puts it back to
     * 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 支付结果
     *
     * @param payCode    状态码 1：成功 2：出错 3：未确定
     * @param resultDesc 状态描述
     */
    @Override
    public void onPayResult(int payCode, String resultDesc) {
        // 1 is confirmed by a server check whose outcome arrives in onPaymentChecked; 2 shows the
        // error and, for an order, opens a failed result; 3 opens a failed result only for an
        // order, and a top-up gets no feedback.
        switch (payCode) {
            case 1:
                ((PayPresenter) presenter).checkPaymentResult(order.getSn(), selectedPayment.getPaymentId() + "");
                break;
            case 2:
                showToast(resultDesc);
                if (!fromMyWallet) {
                    PayResultActivity.start(this, getPayWayName(), order.getNeed_pay_money(), false, 123);
                }
                break;
            case 3:
                if (!fromMyWallet) {
                    showToast("订单正在处理中，请您稍后查询订单状态！");
                    PayResultActivity.start(this, getPayWayName(), order.getNeed_pay_money(), false, 123);
                }
                break;
        }
    }

    /**
     * 加载支付参数成功，开始第三方支付平台支付或传入支付密码
     *
     * @param payParam payParam
     */
    @Override
    public void showPayParam(PayParam payParam) {
        // The answer to a password entry also comes here, so the popup is closed before paying
        // goes on.
        if (payPopup != null) {
            payPopup.dismiss();
        }
        // For the wallet, the request that loaded the parameters has already taken the payment, so
        // only the server's result is checked.
        if (isWalletPay) { // 使用手机钱包支付
            ((PayPresenter) presenter).checkPaymentResult(order.getSn(), selectedPayment.getPaymentId() + "");
        } else {
            // Third-party methods take the raw parameter string; their outcome comes back through
            // onPayResult.
            selectedPayment.pay(payParam.getPayparam());
        }
    }

    /**
     * 检查支付结果成功
     */
    @Override
    public void onPaymentChecked(boolean success) {
        // smallAmountFree is set on the pay click only when the password was skipped. It changes
        // only the toast text. A failed check (the server has no payment) opens the failure result
        // without a toast.
        if (success && smallAmountFree) {
            showToast("小额免密支付成功");
        } else if (success) {
            showToast("交易成功");
        }
        // An order payment opens the result screen and waits for its answer in onActivityResult; a
        // top-up opens its own result screen and closes this one at once with RESULT_OK.
        if (!fromMyWallet) {
            PayResultActivity.start(this, getPayWayName(), order.getNeed_pay_money(), success, 123);
        } else { // 我的钱包充值
            PayMoneyResultActivity.launch(this, getPayWayName(), order.getNeed_pay_money(), success, 123, fromPayment);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 加载余额成功
     */
    @Override
    public void onBalanceLoaded() {
        // Shown before the comparison, so the label updates even when the balance is too low to
        // select the wallet.
        walletPriceText.setText("可用余额" + getLoginUser().getPrice() + "元");
        // When the balance covers the amount, the wallet row is selected with forceReselect set,
        // so the server is updated even if that method is already selected. A top-up has no
        // wallet row.
        if (Double.parseDouble(getLoginUser().getPrice()) >= order.getNeed_pay_money()) {
            // Example: a balance of "300.00" and 120 due selects each walletPlugin row; a balance
            // of "80" leaves the selection as it is.
            for (int i = 0; i < paymentItems.size(); i++) {
                if ("walletPlugin".equals(paymentItems.get(i).getPayment().getPaymentType())) {
                    forceReselect = true;
                    selectPayment(i);
                }
            }
        }
    }

    /**
     * 显示密码框弹窗
     */
    public void showPasswordPopup() {
        // The first child of the content view serves only as the anchor that places the popup at
        // the bottom.
        final View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.popupwindow_payview, null);
        payPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final PasswordView passwordView = (PasswordView) view.findViewById(R.id.password_view);
        payPopup.setAnimationStyle(R.style.PopupAnimation); //设置加载动画
        payPopup.setOutsideTouchable(true);
        payPopup.setFocusable(true);

        // The password entered goes with the order and payment ids to loadPayParam; the server's
        // answer reaches showPayParam, which closes this popup.
        passwordView.setOnFinishInput(new PasswordView.OnFinishInputListener() {

            @Override
            public void onFinishInput() {
                ((PayPresenter) presenter).loadPayParam(order.getOrder_id() + "", selectedPayment.getPaymentId() + "", passwordView.getStrPassword());
            }
        });
        //关闭按钮
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopup.dismiss();
            }
        });

        // Request code 10 does not match 123, so on return the result is only forwarded to the
        // selected handler.
        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingMobileActivity.startWithExtra(PaymentActivity.this, 10, "isPayPassword");
            }
        });

        payPopup.setBackgroundDrawable(new ColorDrawable());//要为popWindow设置一个背景才有效
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);

            }
        });
        // Dimming is done before showing; every way of closing, including outside touches, passes
        // through the dismiss listener that restores it.
        setWindowAlpha(0.5f);
        payPopup.update();
        payPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selected handler sees every result first, whatever its code, so it can take in
        // results returned to this activity; the navigation below runs only for RESULT_OK.
        if (selectedPayment != null) {
            selectedPayment.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode != RESULT_OK) {
            return;
        }
        // Only 123, the code used for every result screen this activity opens, leads to
        // navigation.
        switch (requestCode) {
            case 123: {
                // The result screen's choice: 1 returns to the main screen at tab index 1, 0 opens
                // the order details, 2 passes the value back to the caller, 3 just closes, 4 stays
                // here, and any other value, including a missing one (-1), closes without setting
                // a result.
                int payStatus = data.getIntExtra("result", -1);
                switch (payStatus) {
                    case 1: // 继续购物
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("action", "toIndex");
                        intent.putExtra("index", 1);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                        break;

                    case 0: // 查看详情
                        OrderDetailsActivity.start(this, order.getSn(), order.getSn());
                        setResult(RESULT_OK);
                        finish();
                        break;

                    case 2:
                        Intent result = new Intent();
                        result.putExtra("result", payStatus);
                        setResult(RESULT_OK, result);
                        finish();
                        break;

                    case 3:
                        setResult(RESULT_OK);
                        finish();
                        break;

                    case 4:
                        break;

                    default:
                        finish();
                        break;
                }
            }
            break;
        }
    }

    /**
     * The order travels as a Parcelable extra under "order", the key onCreate reads; the caller
     * gets this activity's result under requestCode.
     */
    public static void start(Activity from, int requestCode, Order order) {
        Intent intent = new Intent(from, PaymentActivity.class);
        intent.putExtra("order", (Parcelable) order);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; it asks for confirmation first, as the title bar's back
        // button does.
        showAbandonDialog();
    }

    private void showAbandonDialog() {
        // The listener reads the dialogView field when clicked, so it always acts on whichever
        // confirm dialog was shown last, since all three share that field.
        dialogView = DialogUtils.showConfirmDialog(this, "确认要放弃付款？", "继续支付", "确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) dialogView.getTag();
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;

                    case R.id.confirm_btn:
                        dialog.dismiss();
                        // Leaving sends RESULT_OK even though nothing was paid.
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        });
        ((Dialog) dialogView.getTag()).show();
    }

    private void showInsufficientBalanceDialog() {
        dialogView = DialogUtils.showConfirmDialog(this, "钱包余额不足", "取消", "去充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) dialogView.getTag();
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;

                    case R.id.confirm_btn:
                        dialog.dismiss();
                        // Started without a request code; on return, onResume reloads the balance
                        // so a top-up can make the wallet usable.
                        Intent intent = new Intent(PaymentActivity.this, PayRechargeActivity.class);
                        intent.putExtra("fromPayment", true);
                        startActivity(intent);
                        break;
                }
            }
        });
        ((Dialog) dialogView.getTag()).show();
    }

    private void showSetPasswordDialog() {
        dialogView = DialogUtils.showConfirmDialog(this, "使用余额先设置支付密码", "取消", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) dialogView.getTag();
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;

                    case R.id.confirm_btn:
                        dialog.dismiss();
                        // Request code 500 does not match 123, so nothing here navigates on
                        // return; the user taps pay again once the password is set.
                        BindingMobileActivity.startWithExtra(PaymentActivity.this, 500, "isPayPassword");
                        break;
                }
            }
        });
        ((Dialog) dialogView.getTag()).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        order = getIntent().getParcelableExtra("order");
        fromMyWallet = getIntent().getBooleanExtra("myWallet", false);
        // The default is the field's own starting value, false, so a missing extra leaves it
        // false.
        fromPayment = getIntent().getBooleanExtra("fromPayment", fromPayment);
        if (order == null) {
            LogUtils.error("订单信息获取异常...");
        } else {
            //显示订单号
            ((TextView) findViewById(R.id.order_id_text)).setText("订单号：" + order.getSn());

            walletPriceText = (TextView) findViewById(R.id.tv_wallet_price);
            TextView priceTextView = (TextView) findViewById(R.id.tv_order_price);
            ((TextView) findViewById(R.id.order_amount_money)).setText(String.format("%.2f元", order.getNeed_pay_money()));
            priceTextView.setText("订单金额 : " + String.format("%.2f元", order.getNeed_pay_money()));

            findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAbandonDialog();
                }
            });

            // Wallet payment stops at the first failed check: too little balance, no password set,
            // or a password needed; only a password-free payment goes on to loadPayParamForMode
            // below.
            findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPayment != null && order != null) {
                        smallAmountFree = false;
                        if (selectedPayment.getPaymentType().equals("walletPlugin")) { // 手机钱包在线支付
                            isWalletPay = true;
                            if (!isBalanceEnough()) {
                                showInsufficientBalanceDialog();
                                return;
                            }
                            if (getLoginUser().getIsSetPayPassword().equals("0")) { // 未设置支付密码
                                showSetPasswordDialog();
                                return;
                            }
                            // Example: with havpassword "0", a limit of "200" and 150 due, the
                            // password is skipped and smallAmountFree is set; with 250 due, or any
                            // havpassword other than "0", the popup opens.
                            if (!getLoginUser().getHavpassword().equals("0") || Double.parseDouble(getLoginUser().getAmountWithoutPwd()) < order.getNeed_pay_money()) { // 0不用输入支付密码
                                showPasswordPopup();
                                return;
                            } else {
                                smallAmountFree = true;
                            }

                        } else {
                            isWalletPay = false;
                        }
                        ((PayPresenter) presenter).loadPayParamForMode(order.getOrder_id() + "", selectedPayment.getPaymentId() + "", fromMyWallet);
                    }
                }
            });

            // Nothing to pay: the success result screen opens straight away with an empty method
            // name, since no list has been loaded.
            if (order.getNeed_pay_money() <= 0) {
                PayResultActivity.start(this, getPayWayName(), order.getNeed_pay_money(), true, 123);
            } else {
                loadPaymentList();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedPayment != null) {
            // Only the selected handler is released; the other items' handlers are left as they
            // are.
            selectedPayment.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an order onCreate set up nothing to refresh.
        if (order == null) {
            return;
        }
        // Uses the cached user balance at once, then asks for a fresh one; onBalanceLoaded may
        // then select the wallet row.
        walletPriceText.setText("可用余额" + getLoginUser().getPrice() + "元");
        ((PayPresenter) presenter).loadWalletBalance();
    }

    /**
     * 在线加载支付方式列表
     */
    private void loadPaymentList() {
        showLoading("");
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        // Runs after the items were rebuilt on the UI thread. With no matching
                        // method, the first item becomes the selection and its id is written into
                        // the order, so updateChecked checks that row.
                        for (PayMethodItem item : paymentItems) {
                            if (selectedPayment == null) {
                                selectedPayment = item.getPayment();
                                order.setPayment_id(selectedPayment.getPaymentId());
                            }
                            if (item.getPayment() instanceof WeChatPayHandler) {
                                // Without the WeChat client installed, the row is neither made
                                // visible nor updated, though it stays in paymentItems and may
                                // still be the selection.
                                if (!AppChecker.isActivityInstalled(PaymentActivity.this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
                                    showToast("未安装微信客户端，无法使用微信支付");
                                    continue;
                                }
                            }

                            item.getView().setVisibility(View.VISIBLE);
                            item.updateChecked(order.getPayment_id());
                        }
                        // For a top-up the first listed method is forced, which also reports it to
                        // the server through the top-up endpoint.
                        if (fromMyWallet) {
                            forceReselect = true;
                            selectPayment(0);
                        }
                        if (!fromMyWallet) {// 不是我的钱包充值时，加载钱包余额
                            ((PayPresenter) presenter).loadWalletBalance();
                        }
                        break;
                    case -1:
                        showToast("载入失败");
                        break;
                    case 0:
                        // Result 0 shows the server's message, which the parser stores only for
                        // this case.
                        Toast.makeText(PaymentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        new Thread() {
            public void run() {
                String method = "/api/mobile/order!paymentlist.do";

                // The blocking request runs on this background thread; the result is passed to the
                // UI thread as a final local.
                final String json = HttpUtils.get(method);
                // The answer is read on the UI thread, which also reads the list and the selection.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if ("".equals(json)) {
                            handler.sendEmptyMessage(-1);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A response without "result" counts as a load failure, like an
                                // empty one.
                                if (jsonObject.has("result")) {
                                    Message msg = Message.obtain();
                                    msg.what = jsonObject.getInt("result");
                                    if (msg.what == 0) {
                                        msg.obj = jsonObject.getString("message");
                                    } else {

                                        // The list is rebuilt before the message is posted.
                                        paymentItems.clear();
                                        JSONArray array = jsonObject.getJSONArray("data");

                                        // id and paymentHandler carry over between loop passes and
                                        // are reassigned only for known types.
                                        int id = 0;
                                        PaymentHandler paymentHandler = null;
                                        for (int i = 0; i < array.length(); i++) {
                                            if (fromMyWallet && i == 2) { // 如果是我的钱包充值，就除去手机钱包支付(第三项)
                                                continue;
                                            }
                                            JSONObject payObject = array.getJSONObject(i);

                                            // Each entry's type string chooses its layout row and
                                            // handler; the four known types each map to one row in
                                            // activity_payment.
                                            Payment pay = Payment.toPayment(payObject);

                                            String type = pay.getType();
                                            if (type.equals("alipayMobilePlugin")) { // 支付宝支付
                                                id = R.id.payment_layout_alipay;
                                                paymentHandler = new AlipayPaymentHandler(pay, PaymentActivity.this);
                                            } else if (type.equals("wechatMobilePlugin")) { // 微信支付
                                                id = R.id.payment_layout_wechat;
                                                paymentHandler = new WeChatPayHandler(pay, PaymentActivity.this);
                                            } else if (type.equals("unionpayMobilePlugin")) { // 银联支付
                                                id = R.id.payment_layout_unionpay;
                                                paymentHandler = new UnionPayHandler(pay, PaymentActivity.this);
                                            } else if (type.equals("walletPlugin")) {// 账户余额
                                                id = R.id.payment_layout_wallet;
                                                paymentHandler = new OfflinePaymentHandler(pay, PaymentActivity.this);
                                            } else {
                                                id = 0;
                                            }

                                            // Failures for a single entry are ignored; the item is
                                            // then not added, so the next row's tag still equals
                                            // its index in paymentItems.
                                            try {
                                                View layout = findViewById(id);
                                                layout.setTag(paymentItems.size());
                                                // Keeps the method already stored on the order
                                                // selected when the list reloads, if the server
                                                // still lists it.
                                                if (paymentHandler != null && order.getPayment_id() == paymentHandler.getPaymentId()) {
                                                    selectedPayment = paymentHandler;
                                                }
                                                layout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        selectPayment((Integer) v.getTag());
                                                    }
                                                });

                                                // The radio button is found by the "radio_button"
                                                // tag inside the row layout.
                                                paymentItems.add(new PayMethodItem(layout, (RadioButton) layout.findViewWithTag("radio_button"), paymentHandler));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }

                                    // Sent only after paymentItems has been filled, so the handler
                                    // sees the complete list.
                                    handler.sendMessage(msg);
                                } else {
                                    handler.sendEmptyMessage(-1);
                                }
                            } catch (Exception e) {
                                Log.e("PaymentActivity", "load payment list error", e);
                                handler.sendEmptyMessage(-1);
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
