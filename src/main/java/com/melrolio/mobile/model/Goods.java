/*
 * There are no setters and no constructor arguments, so each field keeps its default, 0 or null,
 * unless something fills it by reflection, such as a JSON parser.
 */
package com.melrolio.mobile.model;

/**
 * A favourite goods row (FavoriteProductAdapter).
 */
public class Goods {
    private int goods_id;
    private String name;
    private String thumbnail;
    private String goods_type;
    private String slogan;

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getSlogan() {
        return slogan;
    }
}
