/*
 * Holds one product id and quantity, both as strings, set once by the constructor and exposed by
 * no getter.
 */
package com.melrolio.mobile.network.modle;

/**
 * One line of the guest's cart sent to the server after login, as JSON.
 */
public class LocalCartReq {
    private String product_id;
    private String num;

    public LocalCartReq(String product_id, String num) {
        this.product_id = product_id;
        this.num = num;
    }
}
