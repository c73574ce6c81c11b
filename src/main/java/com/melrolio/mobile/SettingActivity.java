/*
 * Settings screen whose one action is signing out. The logout button sends the logout request
 * while the loading dialog shows. Only a successful response clears the local login, shows a toast
 * and finishes with RESULT_OK. A failed response shows the server's message and the screen stays
 * open.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.LoadingCallback;
import com.melrolio.mobile.network.modle.Response;

/**
 * 设置: signing out. Started from the personal tab for a result; RESULT_OK after signing out lets
 * the tab check the login state.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Started through the fragment, so that its onActivityResult hears the request code.
     */
    public static void start(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(activity, SettingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sets no result, so the caller receives RESULT_CANCELED and can skip the
                // login check.
                finish();
            }
        });
        findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        showLoading("正在退出登陆...");
        execute(apiService.logout(), new ApiSubscriber<>(new LoadingCallback<Response>(this) {
            @Override
            public void onNext(Response response) {
                if (response.isSuccess()) {
                    // Local state is cleared only after the server confirmed the logout, so a
                    // failed request leaves the user signed in locally.
                    clearLoginState();
                    showToast("退出登录成功！");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }
        }));
    }
}
