/*
 * Pairs an order with its invoice in one response; OrderDetailsPresenter.processDetails stores
 * both, and its getReceipt later returns the stored invoice.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Receipt;

/**
 * The detail of one order: the order with its sub-orders, and its invoice (null for none).
 */
public class OrderDetails {
    private Order order;
    private Receipt receipt;

    public Order getOrder() {
        return order;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
