/*
 * Application that is also its own activity-lifecycle observer, so it knows which BaseActivity
 * screen, if any, is resumed. onCreate publishes the singleton, restores the saved login into
 * BaseActivity's shared user before any screen starts, and initialises the customer-service SDK.
 * launchActivity uses the tracked screen when there is one. The static checks look packages up
 * through the PackageManager.
 */
package com.melrolio.mobile.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melrolio.mobile.utils.UserPreferences;
import com.qiyukf.server.ServiceDesk;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * The application: keeps the resumed activity, launches from anywhere, answers the installed-app
 * checks and restores the saved login at start.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, which runs before any activity is created, so getInstance returns non-null
     * from then on.
     */
    private static App instance;

    private BaseActivity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // Runs before any screen exists, so the first screen already sees the restored login.
        BaseActivity.restoreLogin(UserPreferences.getUserInfo(this));
        Unicorn.init(this, new ServiceDesk(), buildKefuOptions(""));
    }

    /**
     * The customer-service chat's options: the user's avatar beside the user's own messages.
     */
    public YSFOptions buildKefuOptions(String avatarUrl) {
        YSFOptions options = new YSFOptions();
        options.uiCustomization = new UICustomization();
        options.uiCustomization.rightAvatar = avatarUrl;
        return options;
    }

    /**
     * The activity in front, or null when none of the app's screens is resumed.
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts the intent from the activity in front, or as a new task when there is none.
     */
    public void launchActivity(Intent intent) {
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        } else {
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
            // which is why the flag is added only in this branch.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means the package is present.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only BaseActivity screens are tracked. Another kind of activity resuming leaves the
        // field null, since the screen before it cleared the field when it paused.
        if (activity instanceof BaseActivity) {
            currentActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused activity is still the tracked one, so a late pause of an
        // older screen does not erase the newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
