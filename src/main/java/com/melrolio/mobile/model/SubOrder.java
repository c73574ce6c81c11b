package com.melrolio.mobile.model;

import java.io.Serializable;

/**
 * One package of an order. status is a raw order status code (OrderStatus.fromCode); the sub_
 * amounts are this package's share of the order's money.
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
}
