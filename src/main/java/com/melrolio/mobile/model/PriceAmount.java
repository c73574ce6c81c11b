/*
 * Holds one recharge option as two doubles decoded by field name; an absent key reads as 0.0.
 */
package com.melrolio.mobile.model;

/**
 * A top-up amount and the gift that comes with it.
 */
public class PriceAmount {
    private double price;
    private double gift_amount;

    public double getPrice() {
        return price;
    }

    public double getGift_amount() {
        return gift_amount;
    }
}
