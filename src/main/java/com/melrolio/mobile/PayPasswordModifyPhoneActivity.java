/*
 * Verifies the user's phone before the pay password is changed. The get-code button validates the
 * number and, on a background thread, asks the server to send a code. A Handler brings the reply
 * back to the main thread, which either re-enables the button with a message or starts a 60-second
 * countdown. The confirm button checks the typed code through apiService and, on success, opens
 * PayPasswordSettingActivity. The activity stays registered on EventBus from onCreate to
 * onDestroy, so a "modify_finish" event carrying settingOk can close it.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayPasswordModifyPhoneActivity extends BaseActivity {


    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.title_bar)
    AutoFrameLayout titleBar;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;
    @Bind(R.id.check_code_get_btn)
    TextView checkCodeGetBtn;
    @Bind(R.id.bt_yellow)
    Button btYellow;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_modify_code)
    EditText etModifyCode;


    /**
     * Set only after the number passes validation. The request thread reads it, so it holds the
     * last accepted number.
     */
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_passowrd_modify_phone);

        ButterKnife.bind(this);

        titleText.setText("手机验证");

        btYellow.setText("下一步");

        // Registered here so modifyFinish can receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.title_back, R.id.check_code_get_btn, R.id.bt_yellow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.check_code_get_btn:
                // Empty input and numbers that PhoneUtils rejects are reported by toast, and
                // nothing is sent.
                String s = etPhone.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast("请输入手机号码");
                } else if (!PhoneUtils.isMobileNumber(s)) {
                    showToast("请输入正确的手机号码！");
                } else {
                    phoneNumber = s;
                    sendPassCode();
                }
                break;
            case R.id.bt_yellow:
                // The code sent to the phone must check out before the pay password is set.
                execute(apiService.checkPayMobileCode(etModifyCode.getText().toString()), new ApiSubscriber(new ResponseCallback<Response>() {
                    @Override
                    public void onNext(Response response) {
                        // On failure the server's reason is shown and the user stays on this
                        // screen to correct the code.
                        if (response.isSuccess()) {
                            Intent intent = new Intent(PayPasswordModifyPhoneActivity.this, PayPasswordSettingActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErrReason());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
                break;
            default:
                break;
        }
    }


    private void sendPassCode() {

        // The button stays disabled for the whole request so repeat taps cannot send twice. Each
        // failure path below re-enables it, while the success path hands it to the countdown.
        checkCodeGetBtn.setEnabled(false);

        // Created on the main thread, so handleMessage runs there and may touch views. Code -1
        // means a network or parse failure, 0 means the server refused and sent a message, and 1
        // means the code was sent.
        final Handler sendHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        showToast("发送验证码失败！");
                        checkCodeGetBtn.setEnabled(true);
                        break;
                    case 0:
                        showToast(msg.obj.toString());
                        checkCodeGetBtn.setEnabled(true);
                        break;
                    case 1:
                        startCountdown();
                        break;
                    default:
                        break;
                }
            }

        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                String urlString = "/api/mobile/member!sendModifyPassCode.do?mobile=" + phoneNumber;
                String result = HttpUtils.get(urlString);

                // An empty string from HttpUtils.get is treated as a failed request.
                if ("".equals(result)) {
                    sendHandler.sendEmptyMessage(-1);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json == null) {
                            sendHandler.sendEmptyMessage(-1);
                        } else {
                            Message msg;

                            int resultValue = json.getInt("result");
                            msg = Message.obtain();
                            // A result of 0 means the server refused and its message field is
                            // shown. Any other value counts as sent and starts the countdown.
                            if (resultValue == 0) {
                                msg.what = 0;
                                msg.obj = json.getString("message");
                            } else {
                                msg.what = 1;
                            }
                            sendHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from a missing key lands here and is
                        // reported as a send failure.
                        Log.e("Change Password", e.getMessage());
                        sendHandler.sendEmptyMessage(-1);
                    }
                }

            }
        }).start();
    }

    private void startCountdown() {

        final Handler countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every tick writes the countdown label first; when what is 0, the retry label
                // overwrites it at once and the button becomes clickable again.
                checkCodeGetBtn.setText(msg.what + "秒后重新获取");
                if (msg.what == 0) {
                    checkCodeGetBtn.setText("重新获取验证码");
                    checkCodeGetBtn.setEnabled(true);
                }
            }

        };

        // Disabled again here as well, so the button stays locked for the whole countdown.
        checkCodeGetBtn.setEnabled(false);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // For example, i starts at 60, and the first tick after 1 ms shows 60秒后重新获取. Each
            // second the task posts the current i and then decrements it. The tick that posts 0
            // leaves i at -1 and cancels the task, giving 61 messages over about 60 seconds.
            int i = 60;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = i--;
                countdownHandler.sendMessage(msg);
                if (i < 0) {
                    this.cancel();
                }
            }

        }, 1, 1000);

    }

    public static String settingOk = "setting_ok";

    /**
     * The activity closes only when the payload equals settingOk; any other string sent under the
     * same tag is ignored.
     */
    @Subscriber(tag = "modify_finish")
    private void modifyFinish(String tag) {
        if (tag.equals(settingOk)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
