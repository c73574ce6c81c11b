/*
 * Registration's last step: the user sets a password for the number carried in from the earlier
 * step. The two entries are checked locally, the password is encrypted, and the registration is
 * sent on a worker thread. The result comes back through a UI-thread Handler. On success, the
 * number is saved to the "user" preferences and REGISTER_CLOSE is broadcast so
 * MobileRegisterActivity1 closes too, and then this screen finishes.
 */
package com.melrolio.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;

import org.json.JSONObject;

/**
 * 设置密码  界面
 */
public class MobileRegisterActivity3 extends BaseActivity {

	private EditText passwordEdit, password2Edit;
	/**
	 * Read from the "mobile" extra of the launching intent. If that extra is absent, the field is
	 * null and string concatenation writes "null" into the request path.
	 */
	private String mobile;
	/**
	 * Kept in a field so the Handler can dismiss it when any result arrives.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_register_3);

		ImageView backbutton =(ImageView) findViewById(R.id.title_back);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mobile =getIntent().getStringExtra("mobile");
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		password2Edit = (EditText) findViewById(R.id.password2_edit);

		Button nextButton = (Button) findViewById(R.id.ok_button);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPassword();
			}
		});	
	}

	/**
	 * 提交密码
	 */
	private void submitPassword(){
		// Not trimmed, so spaces count toward the length and must match in both fields exactly.
		final String password = passwordEdit.getText().toString();
		String password2 = password2Edit.getText().toString();
		if(StringUtils.isEmpty(password)) {
			showToast("请输入您要设置的密码！");
			return;
		}else if(StringUtils.isEmpty(password2)) {
			showToast("请输入确认密码");
			return;
		}else if(!password2.equals(password)) {
			showToast("前后密码不一致！");
			return;
		}else if(password.length()<6 || password.length()>16){
			showToast("密码只能由6-16位字符组成!");
			return;
		}
		// Only this encrypted form goes into the request path; the plain password stays in memory
		// for the broadcast extras.
		final String encryptedPassword =PhoneUtils.encryptPassword(password);
		progressDialog = ProgressDialog.show(this, null, "正在注册…");
		// Codes: -1 for an empty reply or a parse failure, 0 for a server refusal with its message
		// in obj, and 1 for success.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case -1:
					showToast("注册失败，请您重试！");
					break;
				case 0:
					showToast(msg.obj.toString());
					break;
				case 1:
					showToast("注册成功！");	
					SharedPreferences.Editor userEditor = getSharedPreferences("user", MODE_PRIVATE).edit(); //保存用户信息
					userEditor.putString("userName",mobile);
					// commit writes synchronously, so the saved name is in place before the
					// broadcast is sent.
					userEditor.commit();				
					Intent intent = new Intent();
					intent.putExtra("userName", mobile);
					intent.putExtra("password", password);
					// This action is the one closeReceiver in MobileRegisterActivity1 waits for.
					// That screen finishes and returns this intent, userName and password
					// included, as its result.
					intent.setAction("REGISTER_CLOSE");
					// The package restriction keeps delivery to receivers inside this app.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				String path="/api/shop/member!registerMobileStep2.do?mobile="+mobile+"&password="+encryptedPassword;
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
					// As in step one, only 0 is a refusal and every other value counts as a
					// successful registration.
					if (result == 0) {
						msg.what = 0;
						msg.obj = jsonObj.getString("message");
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("registermobile", e.getMessage());
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
}
