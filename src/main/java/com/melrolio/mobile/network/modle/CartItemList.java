/*
 * Holds the cart lines of one response together with a count; nothing here computes count from the
 * list, so the two are read separately.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.CartItem;

import java.util.List;

/**
 * Cart lines: the member's cart with its count, or the goods of the guest's local cart.
 */
public class CartItemList {
    private List<CartItem> goodslist;
    private int count;

    public List<CartItem> getGoodslist() {
        return goodslist;
    }

    public int getCount() {
        return count;
    }
}
