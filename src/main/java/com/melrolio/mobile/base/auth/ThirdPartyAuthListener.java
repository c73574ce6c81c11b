package com.melrolio.mobile.base.auth;

/**
 * 第三方授权回调
 */
public interface ThirdPartyAuthListener {

    /**
     * 当授权成功时被调用
     *@param openId 帐号id
     */
    void onAuthResult(String openId, String accessToken, String nickName, String  photoUrl);

    /**
     * 当授权被取消时被调用
     */
    void onAuthCancel();
}
