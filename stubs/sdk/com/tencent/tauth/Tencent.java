package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.Global;

/**
 * Stand-in for the QQ SDK's Tencent (the QQ SDK is not served by any registry): sign-in and share
 * through the QQ app. There is no QQ app here, so the stand-in answers in its place, on the main
 * thread after the call: with what a test asked for through {@link #answerNext}, or else as a
 * user who cancels. It opens no screen, so no activity result is ever its own.
 */
public class Tencent {

    private static Object nextAnswer;

    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent();
    }

    /**
     * What the QQ app answers to the next sign-in or share: a JSONObject or other value goes to
     * onComplete, a UiError to onError. Only a test sets it; unset, the answer is onCancel.
     */
    public static void answerNext(Object response) {
        nextAnswer = response;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is dropped here, while the QQ SDK keeps it with the token as its expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void releaseResource() {
        openId = null;
        accessToken = null;
    }

    /**
     * True when the result was the QQ app's; the stand-in starts no screen, so never.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void answer(final IUiListener listener) {
        final Object response = nextAnswer;
        nextAnswer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onCancel();
                } else if (response instanceof UiError) {
                    listener.onError((UiError) response);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
