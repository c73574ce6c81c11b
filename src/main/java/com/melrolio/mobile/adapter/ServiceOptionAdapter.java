/*
 * Behaves like GoodsServiceAdapter, with item_service_option as the row layout instead.
 */
package com.melrolio.mobile.adapter;

import cn.welriro.shop.R;

/**
 * The services of a goods in the service popup: each name with its detail.
 */
public class ServiceOptionAdapter extends GoodsServiceAdapter {

    @Override
    protected int getItemLayout() {
        return R.layout.item_service_option;
    }
}
