/*
 * Shows the logged-in user's account-security screen and sends its taps to phone binding,
 * password, no-password-payment or logout. On every resume, refreshInfo reads the login user to
 * fill the phone and amount texts and to set the mobileUnbound and payPasswordSet flags that
 * onClick checks later. Logout calls the API, and only on result 1 does it clear the stored login
 * state and finish with RESULT_OK. Both confirm dialogs share dialogView, whose tag holds the
 * Dialog to show and dismiss.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.UserPreferences;

public class SecurityAccountActivity extends BaseActivity {

	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.title_text)
	TextView titleText;
	@Bind(R.id.tv_phone)
	TextView tvPhone;
	@Bind(R.id.tv_price)
	TextView tvPrice;

	@Bind(R.id.logout_txv)
	TextView logoutTxv;
	@Bind(R.id.tv_phone_text)
	TextView tvPhoneText;
	/**
	 * When true, the phone row opens plain binding instead of the "isChange" flow.
	 */
	boolean mobileUnbound;
	boolean payPasswordSet;
	/**
	 * This is the view from the most recent confirm dialog. Listeners read its tag when clicked,
	 * not when created.
	 */
	private View dialogView;

	private void refreshInfo() {
		// A null or empty mobile counts as unbound, and then tvPhone keeps whatever text it had.
		if (TextUtils.isEmpty(getLoginUser().getMobile())) {
			tvPhoneText.setText("绑定手机号码");
			mobileUnbound = true;
		} else {
			tvPhoneText.setText("修改手机号码");
			mobileUnbound = false;
			tvPhone.setText(""+ PhoneUtils.maskMobile(getLoginUser().getMobile()));
		}
		// For example, an amount of "200" shows as "200元/笔". An empty amount leaves tvPrice
		// unchanged.
		if (!TextUtils.isEmpty(getLoginUser().getAmountWithoutPwd()))
			tvPrice.setText(getLoginUser().getAmountWithoutPwd() + "元/笔");
		// Only the exact string "1" counts as set, and the null check keeps equals from throwing.
		if (getLoginUser().getIsSetPayPassword()!=null&&getLoginUser().getIsSetPayPassword().equals("1")){
			payPasswordSet=true;
		}
	}

	@OnClick({R.id.title_back,
			R.id.logout_txv,
			R.id.ll_change_phone_number,
			R.id.ll_forgot_pay_password,
			R.id.ll_change_login_password,
			R.id.ll_change_pay_password,
			R.id.ll_pay_price_no_password
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.logout_txv:
				logout();
				break;
			case R.id.ll_change_pay_password: //修改支付密码
				if (!payPasswordSet)
					showSetPayPasswordDialog();
				else {
					Intent intent = new Intent(this, PayPasswordSettingActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
				break;
			case R.id.ll_forgot_pay_password: //忘记支付密码
				BindingMobileActivity.startWithExtra(this, 0, "isPayPassword");
				break;
			case R.id.ll_pay_price_no_password:  //免密支付额度设置
				Intent intent = new Intent(SecurityAccountActivity.this, NoSecretPaymentsActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_change_login_password: //修改登录密码
				// This reads the login user directly instead of mobileUnbound, so a mobile bound
				// since the last resume is seen.
				if (StringUtils.isEmpty(getLoginUser().getMobile()))
					showBindMobileDialog();
				else {
					Intent changeLoginPwIntent = new Intent(SecurityAccountActivity.this, ModifyPasswordActivity.class);
					startActivity(changeLoginPwIntent);
				}
				break;
			case R.id.ll_change_phone_number:  //修改手机号码
				if (mobileUnbound) {
					BindingMobileActivity.start(SecurityAccountActivity.this, 0);
				} else {
					BindingMobileActivity.startWithExtra(this, 0, "isChange");
				}
				break;


		}

	}

	private void showBindMobileDialog() {
		dialogView = DialogUtils.showConfirmDialog(this, "您还没有绑定手机号码，是否前去绑定手机号码?", "取消", "绑定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog) dialogView.getTag();
				switch (v.getId()) {
					case R.id.cancel_btn:
						dialog.dismiss();
						break;
					case R.id.confirm_btn:
						dialog.dismiss();
						BindingMobileActivity.start(SecurityAccountActivity.this, 0);
						break;
				}
			}
		});
		// showConfirmDialog returns a view whose tag is the Dialog, and it must be shown here
		// explicitly.
		Dialog dlg = (Dialog) dialogView.getTag();
		dlg.show();
	}
	private void showSetPayPasswordDialog() {
		dialogView = DialogUtils.showConfirmDialog(this, "您还没有设置支付密码，是否前去设置支付密码?", "取消", "去设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog) dialogView.getTag();
				switch (v.getId()) {
					case R.id.cancel_btn:
						dialog.dismiss();
						break;
					case R.id.confirm_btn:
						dialog.dismiss();
						BindingMobileActivity.startWithExtra(SecurityAccountActivity.this, 10, "isPayPassword");
						break;
				}
			}
		});
		Dialog dlg = (Dialog) dialogView.getTag();
		dlg.show();
	}


	/**
	 * 注销登录
	 */
	public void logout() {
		// The loading indicator is hidden in onCompleted.
		showLoading("正在退出登陆...");
		// onCompleted hides the loading indicator that was shown before this call.
		execute(apiService.logout(), new ApiSubscriber(new ResponseCallback<Response>() {
			@Override
			public void onCompleted() {
				hideLoading();
			}

			@Override
			public void onError(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onNext(Response response) {
				// Any other result keeps the user logged in and only shows the server's message.
				if (response.getResult() == 1) {
					showToast("退出登录成功！");
					clearLoginState();
					UserPreferences.clearLoginUser(SecurityAccountActivity.this);
					// The result is set before finish so the calling screen receives RESULT_OK.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast(response.getMessage());
				}
			}
		}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_account);
		// Binding must follow setContentView, because findRequiredView needs the inflated views.
		ButterKnife.bind(this);
		titleText.setText("账号安全");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here, not in onCreate, picks up changes made on the binding and password
		// screens when the user returns.
		refreshInfo();
	}
}
