/*
 * Carries two integer goods flags and a keep flag that is stored as the string "1" or "0" but is
 * read and written as a boolean.
 */
package com.melrolio.mobile.network.modle;

public class GoodsInfo {
    private int enable_store;
    private int goods_off;
    private String is_keep = "0";

    public int getEnable_store(){
        return enable_store;
    }
    public int getGoods_off(){
        return goods_off;
    }

    public void setEnable_store(int enable_store) {
        this.enable_store = enable_store;
    }

    public void setGoods_off(int goods_off) {
        this.goods_off = goods_off;
    }

    /**
     * Only the exact string "1" reads as true, so the default "0" reports false.
     */
    public boolean getIs_keep(){
        return "1".equals(is_keep);
    }

    public void setIs_keep(boolean is_keep) {
        this.is_keep = is_keep ? "1" : "0";
    }
}
