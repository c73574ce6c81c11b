/*
 * Shows the mobile from the "mobile" extra masked and reuses it for both actions: resend calls
 * sendRegisterCode, and next calls checkRegisterCode with the typed code. Both go through
 * request(), whose checkCode flag decides what success means. A successful check opens
 * MobileRegisterActivity3 with the mobile and closes this screen; a successful resend shows a
 * toast that the code was sent.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.LoadingCallback;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;

import rx.Observable;

/**
 * 手机注册 -》 输入验证码 界面: the code sent to the mobile in step 1 is checked (or sent again),
 * then step 3 sets the password. This screen closes when step 3 opens.
 */
public class MobileRegisterActivity2 extends BaseActivity {

    private String mobile;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_register_2);
        // Kept for every later call; this screen never asks for it again.
        mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.mobile_text)).setText(PhoneUtils.maskMobile(mobile));
        codeEdit = (EditText) findViewById(R.id.code_edit);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.resend_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend does not look at the code field.
                request(apiService.sendRegisterCode(mobile), false);
            }
        });
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // An empty code is stopped before any network call.
                if (StringUtils.isEmpty(code)) {
                    showToast("请输入验证码！");
                    return;
                }
                request(apiService.checkRegisterCode(mobile, code), true);
            }
        });
    }

    /**
     * A refused call shows the server's message; an accepted code opens step 3, a sent one says so.
     */
    private void request(Observable<Response> call, final boolean checkCode) {
        // Shown before every call, whether resend or check.
        showLoading("");
        execute(call, new ApiSubscriber<>(new LoadingCallback<Response>(this) {
            @Override
            public void onNext(Response response) {
                // Failure is tested before checkCode, so a refused check stays on this screen for
                // another try.
                if (!response.isSuccess()) {
                    showToast(response.getMessage());
                } else if (checkCode) {
                    Intent intent = new Intent(MobileRegisterActivity2.this, MobileRegisterActivity3.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    // Closing here means going back from step 3 skips the code screen.
                    finish();
                } else {
                    // A successful resend keeps the screen and the typed code.
                    showToast("验证码已发送");
                }
            }
        }));
    }
}
