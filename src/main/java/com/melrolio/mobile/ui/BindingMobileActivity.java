/*
 * Lets the user verify their stored phone number or bind a new one with a verification code, using
 * a PhoneBindPresenter that reports back through the PhoneView callbacks. onCreate reads the
 * "isChange" and "isPayPassword" extras to pick a mode. In either of those modes, the logged-in
 * user's number is shown masked and locked, and codes go through sendUnbindCode and the check
 * methods; otherwise the typed number gets sendBindCode and later bindPhone. onCodeSent starts a
 * 60-second resend countdown on the code button. After a successful check, change mode opens a
 * fresh bind-mode instance of this screen, while pay-password mode waits for a "modify_finish"
 * EventBus event.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.PayPasswordModifyPhoneActivity;
import com.melrolio.mobile.PayPasswordSettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.presenter.PhoneBindPresenter;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BindingMobileActivity extends BasePresenterActivity implements PhoneBindPresenter.PhoneView {
    @Bind(R.id.title_text)TextView titleText;
    @Bind(R.id.mobile_edit)EditText mobileEdit;
    @Bind(R.id.mobile_code)EditText mobileCode;
    @Bind(R.id.check_code_get_btn)TextView checkCodeGetBtn;
    @Bind(R.id.bound_btn)Button boundBtn;
    /**
     * Holds the number the code was requested for in bind mode, or the user's stored number in the
     * other modes; bindPhone and onBindSuccess read this field, not the edit text.
     */
    private String mobile = "";
    private CountDownTimer countDownTimer;
    private boolean changeMode;
    private boolean payPasswordMode;

    protected PhoneBindPresenter createBindingPresenter() {
        return new PhoneBindPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createBindingPresenter();
    }

    /**
     * Disables the button for the whole countdown and relabels it each second. Truncating division
     * means, for example, 59999 ms remaining displays as "59s"; onFinish re-enables the button and
     * restores its label.
     */
    private void startCountDown(int interval) {
        checkCodeGetBtn.setEnabled(false);
        countDownTimer = new CountDownTimer(interval * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String text = second + "s后重新获取";
                checkCodeGetBtn.setText(text);
            }
            public void onFinish() {
                checkCodeGetBtn.setEnabled(true);
                checkCodeGetBtn.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }
    public static void start(Activity activity,int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindingMobileActivity.class),requestCode);
    }

    /**
     * The extra is set to true under the given key, but onCreate reads only "isChange" and
     * "isPayPassword"; any other key leaves the screen in plain bind mode.
     */
    public static void startWithExtra(Activity activity,int requestCode,String extra) {
        Intent intent = new Intent(activity, BindingMobileActivity.class);
        intent.putExtra(extra, true);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the new phone was bound in the screen opened from onUnbindSuccess
        if (resultCode == RESULT_OK && requestCode == 10) {
            finish();
        }
    }

    @OnClick({R.id.check_code_get_btn,R.id.bound_btn,R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bound_btn:
                // If both mode flags are true, change mode wins and checkOldPhoneCode gets the
                // code.
                String code = mobileCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if(changeMode){
                    ((PhoneBindPresenter) presenter).checkOldPhoneCode(code);
                }else if(payPasswordMode){
                    ((PhoneBindPresenter) presenter).checkPayPhoneCode(code);
                }else {
                    ((PhoneBindPresenter) presenter).bindPhone(mobile, code);
                }
                break;
            case R.id.check_code_get_btn:
                String mobileText = mobileEdit.getText().toString();
                // a disabled field shows the formatted stored number
                if(!mobileEdit.isEnabled()){
                    mobileText = mobile;
                }
                if (StringUtils.isEmpty(mobileText)) {
                    showToast("手机号不可以为空");
                    return;
                }
                if (!PhoneUtils.isMobileNumber(mobileText)) {
                    showToast("手机号格式不正确");
                    return;
                }
                // In the verify modes, the code goes to the stored number. Only bind mode records
                // the number, so the later bindPhone uses the number the code was sent to, even if
                // the field is edited afterwards.
                if(changeMode || payPasswordMode){
                    ((PhoneBindPresenter) presenter).sendUnbindCode(mobileText);
                }else{
                    ((PhoneBindPresenter) presenter).sendBindCode(mobileText);
                    mobile = mobileText;
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_moblie);
        changeMode = getIntent().getBooleanExtra("isChange", false);
        payPasswordMode = getIntent().getBooleanExtra("isPayPassword", false);
        if(changeMode || payPasswordMode){
            titleText.setText("验证手机");
            boundBtn.setText("下一步");
            // If the stored number is null, the field stays editable, and the code button then
            // sends to whatever number is typed.
            mobile = BaseActivity.getLoginUser().getMobile();
            if (mobile != null) {
                mobileEdit.setText(PhoneUtils.maskMobile(mobile));
                mobileEdit.setEnabled(false);
            }
        }else {
            titleText.setText("绑定手机");
            boundBtn.setText("确定");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // EventBus 解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCodeSent() {
        startCountDown(60);
    }

    @Override
    public void onBindSuccess() {
        // The bound number is written to the logged-in user before RESULT_OK is returned to the
        // caller.
        BaseActivity.getLoginUser().setMobile(mobile);
        showToast("绑定成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUnbindSuccess() {
        if (changeMode) {
            // Request code 10 is the one onActivityResult waits for before finishing this screen.
            startActivityForResult(new Intent(this, BindingMobileActivity.class),10);
        }else if(payPasswordMode){
            // Registration happens only on this path, so modifyFinish receives events only after
            // the pay-password setting screen was opened from here.
            EventBus.getDefault().register(this);
            startActivity(new Intent(this, PayPasswordSettingActivity.class));
        }
    }
    /**
     * Finishes only when the payload equals PayPasswordModifyPhoneActivity.settingOk; any other
     * payload is ignored.
     */
    @Subscriber(tag = "modify_finish")
    private void modifyFinish(String result){
        if(result.equals(PayPasswordModifyPhoneActivity.settingOk)){
            finish();
        }
    }
}
