/*
 * Every field except used and type_name is read-only here. Being Serializable, a Bonus can be
 * passed in an Intent or a Bundle. The dates must be multiplied by 1000 before they become
 * java.util.Date milliseconds.
 */
package com.melrolio.mobile.model;

import java.io.Serializable;

/**
 * A coupon. Dates are epoch seconds. used is also set on the client to mark the applied coupon;
 * a code typed by the user travels in type_name of a new Bonus.
 */
public class Bonus implements Serializable {
    private String bonus_id;
    private String type_name;
    private int type;
    private String useGoodsDesc;
    private String limitInfo;
    private String note;
    private long use_start_date;
    private long use_end_date;
    private long send_end_date;
    /**
     * Defaults to false, so a Bonus made on the client starts unapplied.
     */
    private boolean used;
    private boolean expired;
    private boolean agree;

    public String getBonus_id() {
        return bonus_id;
    }

    public String getType_name() {
        return type_name;
    }

    /**
     * Type_name has no other setter, so this is the only way to put a code on a Bonus created on
     * the client.
     */
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType() {
        return type;
    }

    public String getUseGoodsDesc() {
        return useGoodsDesc;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public String getNote() {
        return note;
    }

    public long getUse_start_date() {
        return use_start_date;
    }

    public long getUse_end_date() {
        return use_end_date;
    }

    public long getSend_end_date() {
        return send_end_date;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isAgree() {
        return agree;
    }
}
