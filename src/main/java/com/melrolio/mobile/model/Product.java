/*
 * Holds one product of a goods, decoded by field name: its price, two stock counts and the spec
 * value ids it combines.
 */
package com.melrolio.mobile.model;

import java.util.Set;

/**
 * One sellable spec combination of a goods: specsvIds holds the spec value ids it carries.
 */
public class Product {
    private int product_id;
    private double price;
    private int store;
    private int enable_store;
    /**
     * Gson builds a Set from the JSON array, so an id repeated there is kept only once.
     */
    private Set<Integer> specsvIds;

    public int getProduct_id() {
        return product_id;
    }

    public double getPrice() {
        return price;
    }

    public int getStore() {
        return store;
    }

    public int getEnable_store() {
        return enable_store;
    }

    public Set<Integer> getSpecsvIds() {
        return specsvIds;
    }
}
