/*
 * Changes the logged-in user's login password using an SMS code. The number comes from the login
 * user and is shown masked. The get-code button asks the server for a code, and on success it
 * starts a 60-second countdown that keeps the button disabled. The change button checks the code
 * and both password fields, then submits the encrypted password. Every network call runs on its
 * own thread and reports -1, 0 or 1 to a Handler on the UI thread. Every back path returns
 * RESULT_OK.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	protected TextView mobileText,getCodeButton;
	/**
	 * Starts empty and is replaced in onCreate. Requests use the full number, and only the label
	 * shows the masked form.
	 */
	protected String mobile="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_modify_password);
		mobileText= (TextView)findViewById(R.id.mobile_text_view);
		
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.change_btn).setOnClickListener(this);
		getCodeButton=(TextView)findViewById(R.id.check_code_get_btn);
		getCodeButton.setOnClickListener(this);
		
		mobile=BaseActivity.getLoginUser().getMobile();
		mobileText.setText(PhoneUtils.maskMobile(mobile));
		
	}
	
	private void changePassword(){
		EditText checkCodeInput=(EditText)findViewById(R.id.check_code_input);
		EditText newPasswordInput =(EditText)findViewById(R.id.new_password_input);
		EditText newPasswordConfirm =(EditText)findViewById(R.id.new_password_confirm);
		
		// All three are trimmed, so spaces around a password are dropped before comparison and
		// encryption. Unlike registration, no 6-16 length rule is applied here.
		final String code=checkCodeInput.getText().toString().trim();
		final String newPassword=newPasswordInput.getText().toString().trim();
		final String confirm =newPasswordConfirm.getText().toString().trim();
		
		if(TextUtils.isEmpty(code)){
			showToast("请输入验证码！");
			return;
		}
		
		if(TextUtils.isEmpty(newPassword)){
			showToast("新密码不能为空！");
			return;
		}
		
		if(TextUtils.isEmpty(confirm)){
			showToast("请输入确认密码！");
			return;
		}
		
		if(!TextUtils.equals(confirm, newPassword)){
			showToast("两次输入密码不一致！");
			return;
		}
		
		// The same encrypted value is sent as both password and re_passwd, since the two entries
		// were already compared above.
		final String encryptNewPassword=PhoneUtils.encryptPassword(newPassword);
		
		
		showLoading("");
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case -1:
					showToast("修改登录密码失败！");
					break;
				case 0:
					showToast(msg.obj.toString());
					break;
				case 1:
					showToast("修改登录密码成功！");
					// Lets the caller see a finished change, though the back paths below return
					// the same code.
					setResult(RESULT_OK);
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		};


		new Thread() {
			@Override
			public void run() {
				String path="/api/mobile/member!modifyPwdByMobile.do?mobile="+mobile+"&code="+code+"&password="+encryptNewPassword+"&re_passwd="+encryptNewPassword;
				String returnStr = HttpUtils.get(path);
				if ("".equals(returnStr)) {
					handler.sendEmptyMessage(-1);
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(returnStr);
					if (jsonObj == null) {
						handler.sendEmptyMessage(-1);
						return;
					}
					int result = jsonObj.getInt("result");
					Message msg = Message.obtain();
					if (result == 0) {
						msg.what = 0;
						msg.obj = jsonObj.getString("message");
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("Change Password", e.getMessage());
					hideLoading();
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	/**
	 * Shows the remaining seconds on getCodeButton. The timer's first tick fires after 1 ms and
	 * then repeats every 1000 ms, sending 60, 59, down to 0. Sending 0 drops countdown to -1,
	 * which cancels the task, so 61 messages arrive over about 60 seconds.
	 */
	private void startCountdown() {
		final Handler countdownHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				getCodeButton.setText(msg.what + "秒后重新获取");
				// At 0, the seconds text just set is replaced and the button can request a new
				// code.
				if (msg.what == 0) {
					getCodeButton.setText("重新获取验证码");
					getCodeButton.setEnabled(true);
				}

			}
		};
		// The button was already disabled by requestCheckCode, and this keeps it so for the whole
		// countdown.
		getCodeButton.setEnabled(false);
		
		new Timer().schedule(new TimerTask() {
			int countdown = 60;
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=countdown--;
				countdownHandler.sendMessage(msg);
				
				if (countdown < 0) {
					cancel();
				}
			}
		}, 1, 1000);
	}
	
	
	
	private void requestCheckCode() {
		// Disabled at once so repeated taps cannot send more codes while the request is pending.
		// Failure re-enables it at once; success leaves that to the end of the countdown.
		getCodeButton.setEnabled(false);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case -1:
						showToast("发送验证码失败！");
						getCodeButton.setEnabled(true);
						break;
					case 0:
						showToast(msg.obj.toString());
						getCodeButton.setEnabled(true);
						break;
					case 1:
						startCountdown();
				}
			}
		};
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path="/api/mobile/member!sendModifyPassCode.do?mobile="+mobile;
				String returnStr = HttpUtils.get(path);
				if ("".equals(returnStr)) {
					handler.sendEmptyMessage(-1);
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(returnStr);
					if (jsonObj == null) {
						handler.sendEmptyMessage(-1);
						return;
					}

					int result = jsonObj.getInt("result");
					Message msg = Message.obtain();
					// Only 0 is a refusal; any other result starts the countdown.
					if (result == 0) {
						msg.what = 0;
						msg.obj = jsonObj.getString("message");
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("Change Password", e.getMessage());
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	
	@Override
	public void onBackPressed() {
		// The result is RESULT_OK whether or not the password was changed, so the caller cannot
		// tell the two apart by result code.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		// One listener serves all three views, dispatching on the clicked view's id.
		switch (view.getId()) {
			case R.id.title_back:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.check_code_get_btn:
				requestCheckCode();
				break;
			case R.id.change_btn:
				changePassword();
				break;
		}
	}

}
