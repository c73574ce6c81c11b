/*
 * Registration step one: the user enters a phone number, and the server is asked to send a
 * registration code to it. The number is checked locally first, and the request then runs on a
 * worker thread. The worker reports back through a Handler created on the UI thread, which opens
 * MobileRegisterActivity2 with the number when the request succeeds. closeReceiver, registered in
 * onResume, listens for the REGISTER_CLOSE broadcast that MobileRegisterActivity3 sends after a
 * successful registration, so this screen also finishes when the chain completes.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * 手机注册  -》 输入手机号  界面
 */
public class MobileRegisterActivity1 extends BaseActivity {
	private ImageView backButton;
	private Button nextButton;
	private EditText mobileEdit;
	/**
	 * Finishes this screen when REGISTER_CLOSE arrives and hands the broadcast intent, with its
	 * userName and password extras, back as the activity result. It then unregisters itself so it
	 * does not stay attached after finishing.
	 */
	private BroadcastReceiver closeReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This screen itself: the context handed to onReceive need not be the activity.
			Activity act = MobileRegisterActivity1.this;
			act.setIntent(intent);
			act.setResult(Activity.RESULT_OK, intent);
			act.finish();//释放	
			unregisterReceiver(this);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_register_1);
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mobileEdit = (EditText) findViewById(R.id.mobile_edit);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed, so spaces around the number neither fail the format check nor reach the
				// request path.
				final String mobile = mobileEdit.getText().toString().trim();
				if(StringUtils.isEmpty(mobile)) {
					showToast("请先输入手机号!");
					return;
				}else if(!PhoneUtils.isMobileNumber(mobile)) {
					showToast("手机号码格式错误!");
					return;
				}
				showLoading("");
				// Built on the UI thread, so handleMessage runs there and may touch views. The
				// codes are: -1 for an empty reply or a parse failure, 0 for a server refusal with
				// its text in obj, and 1 for success.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						hideLoading();
						switch (msg.what) {
						case -1:
							showToast("发送验证码失败，请您重试！");
							break;
						case 0:
							showToast(msg.obj.toString());
							break;
						case 1:
							Intent intent = new Intent(MobileRegisterActivity1.this, MobileRegisterActivity2.class);
							// The number travels to step two under the "mobile" key, which
							// MobileRegisterActivity3 later reads from its own intent.
							intent.putExtra("mobile", mobile);
							startActivity(intent);
							break;
						}
						super.handleMessage(msg);
					}
				};
				new Thread() {
					@Override
					public void run() {
						// The number is appended unencoded, and it only gets here after passing
						// both checks above.
						String path="/api/mobile/member!sendRegisterCode.do?mobile="+mobile;
						String returnStr = HttpUtils.get(path);
						// An empty string from HttpUtils.get is treated as a failed request.
						if ("".equals(returnStr)) {
							handler.sendEmptyMessage(-1);
							return;
						}
						try {
							JSONObject jsonObj = new JSONObject(returnStr);
							// A reply without "result" is reported as the generic failure rather
							// than letting getInt throw.
							if (!jsonObj.has("result")) {
								handler.sendEmptyMessage(-1);
								return;
							}

							int result = jsonObj.getInt("result");
							Message msg = Message.obtain();
							// Only 0 counts as a refusal; any other value, for example 1 or 2,
							// moves on to step two.
							if (result == 0) {
								msg.what = 0;
								msg.obj = jsonObj.getString("message");
							} else {
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							Log.e("mobile_register", e.getMessage());
							handler.sendEmptyMessage(-1);
						}
					}
				}.start();
			}
		});
	}
	/**
	 * Registered on every resume so that the closing broadcast can reach this screen while later
	 * steps are on top of it.
	 */
	protected void onResume() {
		super.onResume();
		IntentFilter filter =new IntentFilter();
		filter.addAction("REGISTER_CLOSE");
		registerReceiver(closeReceiver, filter);
	}
	

}
