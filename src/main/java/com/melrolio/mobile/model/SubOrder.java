/*
 * Holds one package of an order, decoded by field name: its status code, its share of the money,
 * its own sn and its order's sn, and its goods lines. OrderListItem turns it into a list row,
 * mapping the status through OrderStatus.fromCode and copying the sub_ amounts.
 */
package com.melrolio.mobile.model;

import java.io.Serializable;
import java.util.List;

/**
 * One package of an order. status is a raw order status code (OrderStatus.fromCode); the sub_
 * amounts are this package's share of the order's money. sn is the package's own number, order_sn
 * its order's; a sub-order listed alone (not in a SubOrderVo) also carries its goods.
 */
public class SubOrder implements Serializable {
    private int sub_order_id;
    private int order_id;
    private int status;
    private double sub_goods_amount;
    private double sub_shipping_amount;
    private double sub_discount;
    private double sub_member_discount;
    private double sub_need_pay_money;
    private String sn;
    private String order_sn;
    /**
     * Null when the JSON carries no goods for this package. OrderListItem.addItems skips a null
     * list, so such a row simply shows no goods.
     */
    private List<OrderItem> orderItemList;

    public int getSub_order_id() {
        return sub_order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public double getSub_goods_amount() {
        return sub_goods_amount;
    }

    public double getSub_shipping_amount() {
        return sub_shipping_amount;
    }

    public double getSub_discount() {
        return sub_discount;
    }

    public double getSub_member_discount() {
        return sub_member_discount;
    }

    public double getSub_need_pay_money() {
        return sub_need_pay_money;
    }

    public String getSn() {
        return sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }
}
