/*
 * Holds a member's wallet values as strings and passes all of them through unchanged, except the
 * price, which getPrice scales down by 100 when it is read.
 */
package com.melrolio.mobile.model;

public class Wallet {
    private String price;
    private String giveprice;
    private String havpassword;
    private String is_set_pay_pwd;
    private String amount_without_pwd;
    private String memberID;

    public String getAmount_without_pwd() {
        return amount_without_pwd;
    }

    public String getGiveprice() {
        return giveprice;
    }

    public String getHavpassword() {
        return havpassword;
    }

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    public String getMemberID() {
        return memberID;
    }

    /**
     * 返回 price 除以 100 后的值
     */
    public String getPrice() {
        // Parses the stored string and divides by 100, so "1250" gives "12.5" and "100" gives
        // "1.0". Price must hold a numeric string first, since a null or non-numeric value makes
        // Double.parseDouble throw here.
        return "" + (Double.parseDouble(price) / 100.0);
    }

    public void setAmount_without_pwd(String amount_without_pwd) {
        this.amount_without_pwd = amount_without_pwd;
    }

    public void setGiveprice(String giveprice) {
        this.giveprice = giveprice;
    }

    public void setHavpassword(String havpassword) {
        this.havpassword = havpassword;
    }

    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
