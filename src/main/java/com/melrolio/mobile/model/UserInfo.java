/*
 * Keeps the current member's profile and account values as plain fields, read and written through
 * getters and setters. Login state lives in logType: isLogin treats any nonzero value as signed
 * in, and cleanUserInfo sets it back to 0 while blanking the other fields, so one call returns the
 * object to a signed-out state. Most getters return the stored value. getAmountWithoutPwd
 * reformats its number, getPrice falls back to "0" on null, and getUnionid falls back to "" when
 * empty.
 */
package com.melrolio.mobile.model;

import com.melrolio.mobile.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 用户信息
 */
public class UserInfo {
    private String face;
    private int sex;
    private String uname;
    private String birthdayStr;
    private String nickname;
    private int memberID;
    private String lvname;
    private String mobile;
    private String accountName;
    private String passWord;
    private String isemployee;
    private String lvimg;
    private String havpassword;
    private String isSetPayPassword;
    private String amountWithoutPwd;// 免密支付金额
    private String price;//账户余额
    private double hasimage;
    private int specialtypeid;
    private String unionid;
    /**
     * 登录类型
     * 0:未登录
     */
    private int logType = 0;

    /**
     * Sets logType to 0 so isLogin becomes false, and sets sex to 1 so getGender then gives "男".
     * The listed String fields become "" rather than null. With amountWithoutPwd at "", its
     * getter's parse fails and it returns "0", while getPrice returns "" because only null maps to
     * "0".
     */
    public void cleanUserInfo() {
        logType = 0;
        face = "";
        sex = 1;
        uname = "";
        nickname = "";
        birthdayStr = "";
        memberID = 0;
        lvname = "";
        mobile = "";
        unionid = "";
        accountName = "";
        passWord = "";
        isemployee = "";
        specialtypeid = 0;
        lvimg = "";
        havpassword = "";
        isSetPayPassword = "";
        amountWithoutPwd = "";
        price = "";
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * 返回格式化后的免密支付金额，无法解析时返回 "0"
     */
    public String getAmountWithoutPwd() {

        try {
            // The pattern has no grouping, up to 11 fraction digits and no forced zeros, so
            // "12.50" formats as "12.5" and "100.0" as "100". The decimal separator follows the
            // default locale.
            DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
            return decimalFormat.format(Double.parseDouble(amountWithoutPwd));

        } catch (Exception e) {

            // Reached when amountWithoutPwd is null, empty or not a number, since
            // Double.parseDouble throws for each of these.
            return "0";
        }
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }


    public String getFace() {
        return face;
    }


    public String getGender() {
        // Only 1 maps to "男"; 0 or any other value gives "女".
        return sex == 1 ? "男" : "女";
    }

    public double getHasimage() {
        return hasimage;
    }

    public String getHavpassword() {
        return havpassword;
    }

    public String getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public String getIsemployee() {
        return isemployee;
    }

    public int getLogType() {
        return logType;
    }

    public String getLvimg() {
        return lvimg;
    }

    public String getLvname() {
        return lvname;
    }

    public int getMemberID() {
        return memberID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPrice() {
        // Only null is replaced; an empty string, as left by cleanUserInfo, is returned as it is.
        return price == null ? "0" : price;
    }

    public int getSex() {
        return sex;
    }

    public int getSpecialtypeid() {
        return specialtypeid;
    }

    public String getUname() {
        return uname;
    }

    public String getUnionid() {
        // Any value that StringUtils.isEmpty judges empty comes back as "", so callers get a
        // string instead of the raw stored value.
        return (StringUtils.isEmpty(unionid)) ? "" : unionid;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        return logType != 0;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmountWithoutPwd(String amountWithoutPwd) {
        this.amountWithoutPwd = amountWithoutPwd;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setHasimage(double hasimage) {
        this.hasimage = hasimage;
    }

    public void setHavpassword(String havpassword) {
        this.havpassword = havpassword;
    }

    public void setIsemployee(String isemployee) {
        this.isemployee = isemployee;
    }

    /**
     * Setting 0 here has the same effect on isLogin as cleanUserInfo, but leaves every other field
     * untouched.
     */
    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setLvimg(String lvimg) {
        this.lvimg = lvimg;
    }

    public void setLvname(String lvname) {
        this.lvname = lvname;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSetPayPassword(String isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSpecialtypeid(int specialtypeid) {
        this.specialtypeid = specialtypeid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
