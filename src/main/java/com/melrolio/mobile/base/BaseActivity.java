/*
 * Keeps one static UserInfo shared by every screen and changes it in place through recordLogin,
 * restoreLogin and clearLoginState, so any holder of the reference sees login changes. Each
 * instance owns a BasePresenter that runs its requests and is detached in onDestroy, plus a
 * loading dialog created on first use. setContentView binds ButterKnife right after inflating, so
 * bound fields are set as soon as it returns.
 */
package com.melrolio.mobile.base;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.ApiService;
import com.melrolio.mobile.utils.LoadingDialog;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.utils.ToastUtils;
import com.melrolio.mobile.utils.UserPreferences;

import butterknife.ButterKnife;
import rx.Observable;
import rx.Subscriber;

/**
 * Base of every screen: binds ButterKnife views, holds the one shared login user, shows toasts and
 * the loading dialog, and runs requests for the screen's lifetime.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The signed-in member; a guest is the same object in the cleared state (logType 0).
     */
    private static final UserInfo loginUser = new UserInfo();

    /**
     * Runs this screen's requests; detached when the screen is destroyed.
     */
    private final BasePresenter<BaseActivity> requests = new BasePresenter<>();

    /**
     * Relies on requests being declared above it, since field initializers run in textual order.
     * If this line were moved above requests, it would throw a NullPointerException.
     */
    public ApiService apiService = requests.apiService;

    private LoadingDialog loadingDialog;

    static {
        // Puts the shared user in the guest state once, before any accessor can return it.
        loginUser.cleanUserInfo();
    }

    /**
     * The shared login user, never null.
     */
    public static UserInfo getLoginUser() {
        return loginUser;
    }

    /**
     * The signed-in member, or null for a guest.
     */
    public static UserInfo getCurrentUser() {
        return loginUser.isLogin() ? loginUser : null;
    }

    public static boolean isLoggedIn() {
        return loginUser.isLogin();
    }

    /**
     * Takes the fields of a login the server accepted into the shared user.
     */
    public static void recordLogin(String username, String level, String face, int loginType) {
        // Only these four fields are set and the rest keep their old values, which is why
        // restoreLogin clears the user first.
        loginUser.setNickname(username);
        loginUser.setLvname(level);
        loginUser.setFace(face);
        loginUser.setLogType(loginType);
    }

    static void restoreLogin(UserInfo saved) {
        // Cleared first so that no field of an earlier login survives. A saved user that is not
        // logged in leaves the guest state in place.
        loginUser.cleanUserInfo();
        if (saved.isLogin()) {
            recordLogin(saved.getNickname(), saved.getLvname(), saved.getFace(), saved.getLogType());
            loginUser.setAccountName(saved.getAccountName());
            loginUser.setUnionid(saved.getUnionid());
            loginUser.setLvimg(saved.getLvimg());
            loginUser.setSpecialtypeid(saved.getSpecialtypeid());
        }
    }

    /**
     * Signs out locally: the shared user and the saved login are cleared.
     */
    public static void clearLoginState() {
        loginUser.cleanUserInfo();
        // Uses the application as context instead of a screen, which lets the method be static and
        // be called from any screen.
        UserPreferences.clearLoginUser(App.getInstance());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must follow the inflation, because ButterKnife looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    public FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void showToast(String text) {
        if (!StringUtils.isEmpty(text)) {
            ToastUtils.showToast(text);
        }
    }

    public void showLoading(String hint) {
        // Showing a dialog on an activity that is finishing can fail with a window error, so the
        // call is ignored then.
        if (isFinishing()) {
            return;
        }
        // Created once and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called when a request of this screen met an expired login: the user signs in again.
     */
    public void onNoLogin(int code) {
        LoginActivity.startLogin(this);
    }

    /**
     * Runs the request on the io scheduler and delivers to the subscriber on the main thread,
     * until the screen is destroyed.
     */
    public void execute(Observable observable, Subscriber subscriber) {
        requests.execute(observable, subscriber);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and detaching the presenter ends
        // this screen's requests.
        hideLoading();
        requests.detachView();
        super.onDestroy();
    }
}
