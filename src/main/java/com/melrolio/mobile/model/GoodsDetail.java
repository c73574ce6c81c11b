/*
 * Holds one goods record as plain mutable fields, each with a getter and a setter, and has no
 * logic of its own, so every value reads back exactly as it was last set. Fields start at zero,
 * false or null until they are set. The nested ResultDate holds name and detail text pairs, and
 * these make up the serviceContents list.
 */
package com.melrolio.mobile.model;

import java.util.List;

public class GoodsDetail {

    /**
     * Kept apart from store, and no setter checks one against the other, so the two values can
     * disagree.
     */
    private int enable_store;
    private int goods_id;
    private int goods_off;
    /**
     * This field and ispresale hold flag-like values as strings, so any test on them must compare
     * text rather than booleans.
     */
    private String have_spec;
    private String ispresale;
    private String name;
    /**
     * A binary double, so a value like 19.9 is held only approximately, and totals built from it
     * can show rounding drift.
     */
    private double price;
    private int store;
    private String thumbnail;
    /**
     * Typed Object, as is startTime_presale, so a reader must check the runtime type before
     * casting.
     */
    private Object endTime_presale;
    private String slogan;
    private Object startTime_presale;
    private boolean favorited;
    private List<ResultDate> serviceContents;

    public int getEnable_store() {
        return enable_store;
    }

    public void setEnable_store(int enable_store) {
        this.enable_store = enable_store;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_off() {
        return goods_off;
    }

    public void setGoods_off(int goods_off) {
        this.goods_off = goods_off;
    }

    public String getHave_spec() {
        return have_spec;
    }

    public void setHave_spec(String have_spec) {
        this.have_spec = have_spec;
    }

    public String getIspresale() {
        return ispresale;
    }

    public void setIspresale(String ispresale) {
        this.ispresale = ispresale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Object getEndTime_presale() {
        return endTime_presale;
    }

    public void setEndTime_presale(Object endTime_presale) {
        this.endTime_presale = endTime_presale;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public Object getStartTime_presale() {
        return startTime_presale;
    }

    public void setStartTime_presale(Object startTime_presale) {
        this.startTime_presale = startTime_presale;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }


    public List<ResultDate> getServiceContents() {
        return serviceContents;
    }

    public void setServiceContents(List<ResultDate> serviceContents) {
        this.serviceContents = serviceContents;
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing GoodsDetail and is
     * created as goodsDetail.new ResultDate(). This differs from the static nested beans in the
     * other model classes.
     */
    public class ResultDate {
        private String detail;
        private String name;

        public String getDetail() {
            return detail;
        }

        public String getName() {
            return name;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
