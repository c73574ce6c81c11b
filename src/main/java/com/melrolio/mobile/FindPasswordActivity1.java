/*
 * Reuses ModifyPasswordActivity's layout and click handling, retitles it and makes the mobile
 * field editable. Each click first copies the typed mobile into the inherited mobile field.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.utils.PhoneUtils;

/**
 * 找回密码: the change-password steps of ModifyPasswordActivity for a member who is signed out,
 * who types the mobile in.
 */
public class FindPasswordActivity1 extends ModifyPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_text)).setText("找回密码");
        mobileText.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Read on every click so the parent's handling sees the current text.
        mobile = mobileText.getText().toString().trim();
        // Only the get-code button is checked here; other buttons go straight to the parent.
        if (view.getId() == R.id.check_code_get_btn && !PhoneUtils.isMobileNumber(mobile)) {
            showToast("请输入正确的手机号！");
            return;
        }
        super.onClick(view);
    }
}
