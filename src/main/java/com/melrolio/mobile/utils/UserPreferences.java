/*
 * Stores the logged-in user and the start-up ad URL in the private "okyiping_user"
 * SharedPreferences file. saveLoginUser writes the login fields, and getUserInfo reads them back
 * into a new UserInfo with empty-string and zero defaults. clearLoginUser removes most of those
 * fields and sets login_type to 0. Every write uses apply, so a read in the same process sees the
 * new values at once while the disk write happens in the background.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.LoginUser;

public class UserPreferences {

    /**
     * 返回开机广告url
     * @return String
     */
    public static String getStartAdUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okyiping_user", Context.MODE_PRIVATE);
        // Returns null when no URL was saved, or after saveStartAdUrl removed it.
        return sharedPreferences.getString("start_ad_url", null);
    }

    /**
     * 保存登录用户信息
     */
    public static void saveLoginUser(Context context, LoginUser loginUser) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okyiping_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("login_type", loginUser.getLogType());
        editor.putString("user_account", loginUser.getAccountName());
        editor.putString("user_nikename", loginUser.getUsername());
        editor.putString("user_leave", loginUser.getLevel());
        // The password is stored after PhoneUtils.encryptPassword, and getUserInfo hands back that
        // stored form.
        editor.putString("user_password", PhoneUtils.encryptPassword(loginUser.getPassWord()));
        editor.putString("user_face", loginUser.getFace());
        // The open id is written only for login types 2 and 3; for other types any user_openid
        // stored earlier stays as it was.
        if(loginUser.getLogType() == 2 || loginUser.getLogType() == 3) {
            editor.putString("user_openid", loginUser.getUnionid());
        }
        // lvImg and specialtypeid are not removed by clearLoginUser, so they survive it.
        editor.putString("lvImg",loginUser.getLvimg());
        editor.putInt("specialtypeid",loginUser.getSpecialtypeid());
        editor.apply();
    }

    /**
     * 保存开机广告Url
     */
    public static void saveStartAdUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okyiping_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Null or "" removes the key, so getStartAdUrl then returns null rather than "".
        if(StringUtils.isEmpty(url)) {
            editor.remove("start_ad_url");
        } else{
            editor.putString("start_ad_url", url);
        }
        editor.apply();
    }



    /**
     * 获取UserInfo
     * @return UserInfo
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okyiping_user", Context.MODE_PRIVATE);

        // Missing keys read back as "" or 0, so after clearLoginUser this returns login type 0 and
        // empty strings but keeps the stored lvImg and specialtypeid.
        int type = sharedPreferences.getInt("login_type", 0);
        String account = sharedPreferences.getString("user_account", "");
        String nickname = sharedPreferences.getString("user_nikename", "");
        String passWord = sharedPreferences.getString("user_password", "");
        String openid = sharedPreferences.getString("user_openid", "");
        String face= sharedPreferences.getString("user_face", "");
        String lvname= sharedPreferences.getString("user_leave", "");
        String lvImg = sharedPreferences.getString("lvImg", "");
        int specialTypeid = sharedPreferences.getInt("specialtypeid",0);
        UserInfo userInfo = new UserInfo();
        userInfo.setUnionid(openid);
        userInfo.setFace(face);
        userInfo.setPassWord(passWord);
        userInfo.setLvname(lvname);
        userInfo.setAccountName(account);
        userInfo.setNickname(nickname);
        userInfo.setLogType(type);
        userInfo.setLvimg(lvImg);
        userInfo.setSpecialtypeid(specialTypeid);
        return userInfo;
    }

    /**
     * 清除存储的登录信息
     */
    public static void clearLoginUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okyiping_user", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // login_type is set to 0 rather than removed; getUserInfo's default is also 0, so reads
        // see the same value either way.
        editor.putInt("login_type", 0);
        editor.remove("user_account");
        editor.remove("user_password");
        editor.remove("user_openid");
        editor.remove("user_face");
        editor.remove("user_nikename");
        editor.remove("user_leave");
        editor.apply();
    }
}
