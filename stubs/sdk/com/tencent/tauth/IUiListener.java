package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (the QQ SDK is not served by any registry): how the QQ app
 * answers a sign-in or a share.
 */
public interface IUiListener {

    /**
     * The QQ app's answer; for a sign-in an org.json.JSONObject with ret, openid, access_token and
     * expires_in.
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
