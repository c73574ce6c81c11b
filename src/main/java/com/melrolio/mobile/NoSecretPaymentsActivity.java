/*
 * Lets a user turn free-of-password small payments on or off and choose the per-payment limit. The
 * toggle and the limit text are drawn from the cached login user. A tap on the switch row or the
 * limit row first checks that a pay password exists, then either calls the server directly,
 * fetches limit options into a bottom popup list, or opens a bottom password keypad. Both popups
 * share the popupWindow field and dim the window while shown. After a server call succeeds, the
 * login user's fields are updated and the matching refresh method redraws the screen from them.
 */
package com.melrolio.mobile;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.ui.BindingMobileActivity;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.view.PasswordView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class NoSecretPaymentsActivity extends BaseActivity {
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.tb)
    ToggleButton tb;
    @Bind(R.id.tv_amount_price)
    TextView tvAmountPrice;
    @Bind(R.id.tv_no_secret_text)
    TextView tvNoSecretText;
    private View dialogView;
    private String[] priceOptions = new String[]{"200", "500", "1000", "1500", "2000"};
    /**
     * The adapter reads this map with index-string keys starting at "1", so "1" belongs to row 0.
     * It holds the limit amounts and is replaced as a whole by loadAmountOptions before the list
     * popup opens.
     */
    Map<String, Double> priceMap = new HashMap<>();
    /**
     * Holds whichever popup was shown last, the limit list or the password keypad, so a later
     * dismiss closes only that one.
     */
    PopupWindow popupWindow;
    PriceOptionListener priceListener;
    /**
     * One-based index of the chosen limit. The adapter sets it when a row matches the user's
     * current limit, and a tap on a different row sets it again. It is then sent as the key in
     * setAmountWithoutPassword.
     */
    private int selectedIndex;

    @OnClick({R.id.title_back, R.id.ll_pay_switch, R.id.ll_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // With a pay password set ("1"), a checked toggle goes straight to the server with no
            // password, while an unchecked one first needs the password keypad. Without a pay
            // password the user is offered the screen to set one.
            case R.id.ll_pay_switch:  //点击拨动按钮
                if (getLoginUser().getIsSetPayPassword().equals("1")) {
                    if (tb.isChecked()) {
                        switchPasswordRequirement(null);
                    } else {
                        showPasswordInputPopup(false);
                    }
                } else {
                    //弹出提示设置支付密码对话框
                    showSetPasswordDialog();
                }
                break;
            case R.id.ll_price: //点击小额支付金额
                if (getLoginUser().getIsSetPayPassword().equals("1")) {
                    // The limit options are fetched again on every tap rather than kept from an
                    // earlier request.
                    loadAmountOptions();
                } else {
                    showSetPasswordDialog();
                }
                break;
        }
    }

    /**
     * On a successful response with data, the data becomes the price map and the list popup opens.
     * A non-success response shows the server message, and null data does nothing.
     */
    public void loadAmountOptions() {
        showLoading("获取额度...");
        execute(apiService.getAmountOptions(),
                new ApiSubscriber(new ResponseCallback<Response>() {
                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // The map is taken from the response as it comes; the adapter
                                // relies on its keys being "1", "2" and so on, and its values
                                // being numbers DecimalFormat can format.
                                priceMap = (Map) response.getData();
                                showPriceOptionsPopup();
                            }

                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                }));
    }

    /**
     * The confirm dialog's Dialog object is carried as the tag of the returned view, so both the
     * button listener and the show call below read it back from dialogView.getTag().
     */
    private void showSetPasswordDialog() {
        dialogView = DialogUtils.showConfirmDialog(NoSecretPaymentsActivity.this,
                "开启免密支付需要先设置支付密码", "取消",
                "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = (Dialog) dialogView.getTag();
                        switch (v.getId()) {
                            case R.id.cancel_btn: //取消
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn: //去设置
                                dialog.dismiss();
                                // Opens the mobile binding screen with the same arguments the
                                // keypad's forget-password link uses.
                                BindingMobileActivity.startWithExtra(NoSecretPaymentsActivity.this,
                                        10, "isPayPassword");
                                break;
                        }
                    }
                });
        Dialog dialog = (Dialog) dialogView.getTag();
        dialog.show();
    }

    /**
     * 弹窗显示额度选择列表
     */
    private void showPriceOptionsPopup() {
        // The first child of the content frame serves only as the anchor view that showAtLocation
        // needs to place the popup.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(NoSecretPaymentsActivity.this, R.layout.popupwindow_select_price, null);
        View back = contentView.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerView optionListView = (RecyclerView)
                contentView.findViewById(R.id.rv_select_price);
        optionListView.setLayoutManager(new LinearLayoutManager(NoSecretPaymentsActivity.this));
        // The adapter reads priceMap when rows are bound, so the map must be replaced before this
        // popup is built, as loadAmountOptions does.
        optionListView.setAdapter(priceAdapter);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // PopupWindow on older Android releases only dismisses on outside touches when it has a
        // background, hence the drawable; the empty anonymous subclass acts as a plain
        // ColorDrawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable() {
        });
        // The dimming set below is undone only here, so every path that closes the popup must go
        // through dismiss to restore full brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置主窗体透明度
     */
    public void setWindowAlpha(float f) {
        // The window picks up a new alpha only once the changed attributes are written back. A
        // value of 0.5 dims the activity behind a popup and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }


    /**
     * 刷新是否拨动按钮
     */
    private void refreshSwitchState() {
        // The toggle is checked exactly when the login user's password flag is "0";
        // switchPasswordRequirement flips that flag and calls this to redraw.
        tb.setChecked(getLoginUser().getHavpassword().equals("0"));
    }

    private RecyclerView.Adapter priceAdapter = new RecyclerView.Adapter() {
        @Override
        public int getItemCount() {
            // The rows read keys "1" up to the map's size, one row per entry.
            return priceMap.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The pattern drops trailing zeros and an unneeded decimal point, so 200.0 formats as
            // "200" and 12.5 as "12.5". This lets the amount be compared with the stored limit
            // text.
            DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
            // Row position 0 reads key "1". A row whose formatted amount equals the user's current
            // limit shows the check mark and records its one-based index in selectedIndex.
            if (decimalFormat.format(priceMap.get(position + 1 + "")).equals(getLoginUser().getAmountWithoutPwd())) {
                ((ViewHolder) holder).checkIcon.setVisibility(View.VISIBLE); //选中的时候显示选中标记
                selectedIndex = position+1;
            } else {
                ((ViewHolder) holder).checkIcon.setVisibility(View.INVISIBLE);
            }
            ((ViewHolder) holder).priceText.setText(decimalFormat.format(priceMap.get((position + 1) + "")) + "元/笔");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NoSecretPaymentsActivity.this).inflate(R.layout.item_select_price, null);
            return new ViewHolder(view, priceListener);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView priceText;
            public ImageView checkIcon;
            final PriceOptionListener listener;

            public ViewHolder(View itemView, PriceOptionListener listener) {
                super(itemView);
                this.listener = listener;
                priceText = (TextView) itemView.findViewById(R.id.tv_select_price);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_select_true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            // The list is dismissed first because the keypad opened below takes
                            // over the shared popupWindow field.
                            popupWindow.dismiss();
                        }
                        // Tapping the row already marked only closes the list. Tapping another row
                        // updates selectedIndex before the keypad opens, and the keypad's finish
                        // handler sends that index. Example: tapping the row at position 3 sets
                        // selectedIndex to 4 and opens the keypad with withAmount true.
                        if (selectedIndex != (getPosition()+1)) { //点击了和当前的不一样的数才方便操作
                            selectedIndex = (getPosition()+1);
                            showPasswordInputPopup(true);
                        }

                    }
                });
            }
        }
    };

    /**
     * 刷新额度显示
     */
    private void refreshAmountText() {
        // Both labels show the stored limit text as it is, so they reflect whatever string the
        // last successful update wrote.
        tvAmountPrice.setText(getLoginUser().getAmountWithoutPwd() + "元");
        tvNoSecretText.setText("支付金额≤=" + getLoginUser().getAmountWithoutPwd() + "元/笔时使用余额支付免输入密码");
    }

    /**
     * 设置免密支付额度
     *
     * @param key      额度序号，从1开始
     * @param password 支付密码
     */
    public void setAmountWithoutPassword(final String key, final String password) {
        showLoading("设置中...");
        // Only the encrypted password is sent here; the plain value is kept so it can be handed to
        // switchPasswordRequirement, which encrypts it itself.
        final String passwd = PhoneUtils.encryptPassword(password);
        execute(apiService.setNoSecretAmount(key, passwd),
                new ApiSubscriber(new ResponseCallback<Response>() {
                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            // The stored limit becomes the string form of the map's value for the
                            // key that was sent, and both labels are then redrawn from it.
                            getLoginUser().setAmountWithoutPwd(priceMap.get(key) + "");  // 设置成功更新ui
                            refreshAmountText();
                            showToast("设置成功");
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // An unchecked toggle means the password flag is not "0", so this
                            // second call flips it to "0" with the same password. Choosing a limit
                            // therefore also checks the toggle, and the call runs its own loading
                            // and success handling.
                            if (!tb.isChecked())
                                switchPasswordRequirement(password);
                        } else
                            showToast(response.getMessage());
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                }));
    }

    /**
     * 开启或者关闭支付密码验证
     *
     * @param password 支付密码，可为空
     */
    public void switchPasswordRequirement(String password) {
        // The new status is the opposite of the stored flag: "0" becomes "1" and anything else
        // becomes "0". On success the flag is stored and the toggle is redrawn from it.
        showLoading("设置中...");
        String status;
        if (getLoginUser().getHavpassword().equals("0")) {
            status = "1";
        } else {
            status = "0";
        }
        final String flag = status;
        // A null password, passed when the checked toggle is tapped, is sent as null; a typed
        // password is encrypted exactly once here.
        if (password != null) password = PhoneUtils.encryptPassword(password);
        execute(apiService.setPayPassword(flag, password),
                new ApiSubscriber(new ResponseCallback<Response>() {
                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            // The stored flag changes only after the server accepts, so a failed
                            // call leaves the toggle as refreshSwitchState last drew it.
                            getLoginUser().setHavpassword(flag);  // 设置成功更新ui
                            refreshSwitchState();
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            showToast("设置成功");
                        } else {
                            showToast(response.getMessage());
                            LogUtils.error(response.getErrReason());
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                }));
    }

    /**
     * 弹窗密码键盘
     */
    public void showPasswordInputPopup(final boolean withAmount) {
        // Uses the same anchor and dimming steps as the limit list; withAmount decides what
        // happens once the password is typed.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(NoSecretPaymentsActivity.this, R.layout.popupwindow_payview, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final PasswordView passwordView = (PasswordView) contentView.findViewById(R.id.password_view);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 输入完密码后，设置免密额度或切换免密开关
        passwordView.setOnFinishInput(new PasswordView.OnFinishInputListener() {
            @Override
            public void onFinishInput() {
                // With withAmount true, the one-based selectedIndex is sent as the key along with
                // the typed password; with false, only the password requirement is flipped.
                if (withAmount) {
                    setAmountWithoutPassword("" + selectedIndex, passwordView.getStrPassword());
                } else
                    switchPasswordRequirement(passwordView.getStrPassword());
            }
        });
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through dismiss so the dismiss listener restores the window alpha.
                popupWindow.dismiss();
            }
        });
        //忘记密码点击事件
        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingMobileActivity.startWithExtra(NoSecretPaymentsActivity.this, 10, "isPayPassword");
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable() {
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_secret_payments);
        ButterKnife.bind(this);
        titleText.setText("小额免密支付");
        // Both views are drawn only from the cached login user; nothing is fetched from the server
        // when the screen opens.
        refreshSwitchState();
        refreshAmountText();

    }

    public interface PriceOptionListener {
    }
}
