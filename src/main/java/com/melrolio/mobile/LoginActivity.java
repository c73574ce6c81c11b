/*
 * Shows the login screen and returns its outcome to the activity that started it. A password login
 * is checked for empty fields and then sent to LoginPresenter, while the WeChat and QQ buttons
 * hand off to helper objects built with this activity. A success reported to onLoginSuccess
 * records and saves the user, returns RESULT_OK with a "logined" extra, posts a "login" event and
 * finishes. Returning from registration fills the fields and starts a password login with the new
 * account. The QQ helper stays in a field so onActivityResult can pass results to the QQ SDK
 * through it, and onDestroy releases both helpers.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.welriro.shop.AppChecker;
import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.login.QqLoginHelper;
import com.melrolio.mobile.login.WeChatLoginHelper;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.presenter.LoginPresenter;
import com.melrolio.mobile.utils.UserPreferences;
import com.tencent.tauth.Tencent;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BasePresenterActivity implements LoginPresenter.LoginView {

    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Uses the fixed request code 1028, so the caller's onActivityResult must check for that
     * value; startLoginForResult lets the caller choose the code.
     */
    public static void startLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 1028);
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The request is started from the fragment, so the result comes back to the fragment's
     * onActivityResult; the activity only serves as the intent's context.
     */
    public static void startLoginFromFragment(Fragment fragment, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountInput = (EditText) findViewById(R.id.login_input_name);
        passwordInput = (EditText) findViewById(R.id.login_input_password);

        // Leaving by the back arrow, like onBackPressed, still reports RESULT_OK but without the
        // "logined" extra, so callers must read that extra rather than the result code to know
        // whether a login happened.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Started for result with code 2333, which onActivityResult answers by logging in with the
        // account the registration screen returns.
        findViewById(R.id.register_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MobileRegisterActivity1.class);
                startActivityForResult(intent, 2333);
            }
        });

        View findPasswordLink = findViewById(R.id.find_password_text);
        findPasswordLink.setVisibility(View.VISIBLE);
        findPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPasswordActivity1.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input of only spaces counts as empty and gets the
                // matching toast before anything reaches the presenter.
                String name = accountInput.getText().toString().trim();
                String pwd = passwordInput.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入手机号！");
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码！");
                } else {
                    ((LoginPresenter) presenter).login(name, pwd);
                }
            }
        });

        // 微信登录
        findViewById(R.id.login_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWechat();
            }
        });

        findViewById(R.id.login_qq_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginQq();
            }
        });
    }

    WeChatLoginHelper wechatLogin;
    private QqLoginHelper qqLogin;

    private void loginWechat() {
        // Stops with a toast unless this WeChat activity is installed, so no helper is created in
        // that case.
        if (!AppChecker.isActivityInstalled(this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
            showToast("未安装应用");
            return;
        }

        // A new helper is built on every tap and kept in the field so onDestroy can release it.
        wechatLogin = new WeChatLoginHelper(this);
        wechatLogin.login();
    }

    private void loginQq() {
        // Kept in a field because onActivityResult passes it to Tencent.onActivityResultData and
        // onDestroy releases it.
        qqLogin = new QqLoginHelper(this);
        qqLogin.login();
    }

    /**
     * Protected so a subclass can supply a different presenter; the click handlers cast the base
     * presenter field to LoginPresenter, so any override must still return one.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onLoginSuccess(LoginUser user, int loginType) {
        // The typed values are read for every login type but only stored on user for a password
        // login.
        String name = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        BaseActivity.recordLogin(user.getUsername(), user.getLevel(), user.getFace(), loginType);
        user.setLogType(loginType);
        // The fields hold the account only for a password login (QQ and WeChat leave them as typed).
        if (loginType == LoginPresenter.PASSWORD_LOGIN) {
            user.setPassWord(pwd);
            user.setAccountName(name);
        }

        // Account and password are set on user before this save, so the saved record carries them
        // only for a password login.
        UserPreferences.saveLoginUser(this, user);

        Intent data = new Intent();
        // This extra is what separates a completed login from the RESULT_OK sent when the user
        // simply leaves.
        data.putExtra("logined", true);
        setResult(RESULT_OK, data);

        // Posts the string "login" under the tag "login" on the default EventBus, so subscribers
        // other than the calling activity can react too.
        EventBus.getDefault().post("login", "login");

        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While qqLogin exists the QQ SDK gets the first look at every result; when it reports the
        // result as its own, nothing below runs, not even super.onActivityResult. Otherwise only
        // RESULT_OK results are acted on.
        if (qqLogin == null || !Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin)) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // The registration screen returns the new account in the "userName" and
                    // "password" extras, which are logged in at once.
                    case 2333: {
                        // 注册界面返回
                        String userName = data.getStringExtra("userName");
                        String passWord = data.getStringExtra("password");
                        // Filled in, so that onLoginSuccess saves the registered account.
                        accountInput.setText(userName);
                        passwordInput.setText(passWord);
                        ((LoginPresenter) presenter).login(userName, passWord);
                        showToast("注册成功");
                        break;
                    }
                    // Any other request that comes back with RESULT_OK is treated as a finished
                    // login and closes the screen with "logined" set.
                    default: {
                        Intent result = new Intent();
                        result.putExtra("logined", true);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow: RESULT_OK without the "logined" extra.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either helper may be null if its button was never tapped; each one created is released
        // and its field cleared.
        if (qqLogin != null) {
            qqLogin.release();
            qqLogin = null;
        }

        if (wechatLogin != null) {
            wechatLogin.release();
            wechatLogin = null;
        }
    }
}
