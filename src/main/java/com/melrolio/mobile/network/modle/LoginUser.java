/*
 * Holds a signed-in user's profile fields, account fields, login type and level as a plain bean of
 * getter and setter pairs. Only the unionid getter adds logic beyond storage.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.utils.StringUtils;

public class LoginUser {
    private String face;
    private String accountName;
    private String passWord;
    private String username;
    /**
     * Integer fields start at 0 until set, so a user built without setLogType or setSpecialtypeid
     * reports 0 for them.
     */
    private int logType;
    private String level;
    private String lvimg;
    private String unionid;
    private int specialtypeid;

    public String getAccountName() {
        return accountName;
    }

    public String getFace() {
        return face;
    }

    public String getLevel() {
        return level;
    }

    public int getLogType() {
        return logType;
    }

    public String getLvimg() {
        return lvimg;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getSpecialtypeid() {
        return specialtypeid;
    }

    // 未设置时返回空串
    public String getUnionid() {
        return StringUtils.isEmpty(unionid) ? "" : unionid;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setLvimg(String lvimg) {
        this.lvimg = lvimg;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setSpecialtypeid(int specialtypeid) {
        this.specialtypeid = specialtypeid;
    }

    /**
     * Stores the value as given, including null or empty; only the getter substitutes an empty
     * string, so reads of the field itself can still see null.
     */
    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
