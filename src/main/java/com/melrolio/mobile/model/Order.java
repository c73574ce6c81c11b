/*
 * Holds one server order, decoded by Gson from JSON whose keys match the field names, either
 * through toOrder or as the data of an API response. Almost everything is read-only after
 * decoding; only the payment id can be changed. As a Parcelable it goes through Java
 * serialization: writeToParcel writes the whole object as one Serializable and CREATOR reads it
 * back. The parcel and the Serializable form therefore always carry the same content, the
 * sub-order list included.
 */
package com.melrolio.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melrolio.mobile.network.modle.SubOrderVo;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the server sends it. It travels in Intents both as Parcelable (payment) and as
 * Serializable (order placed); the parcel carries the serialized form. status and the sub-order
 * statuses are the raw codes OrderStatus.fromCode reads; pay_status 0 is unpaid; payment_type
 * "cod" is cash on delivery; create_time is in epoch seconds.
 */
public class Order implements Parcelable, Serializable {
    /**
     * Gson fills these by field name with no renaming, so each name must stay spelled as its JSON
     * key. A key the server leaves out keeps the Java default (0, 0.0, false or null).
     */
    private int order_id;
    private String sn;
    private int status;
    private int pay_status;
    private int payment_id;
    private String payment_name;
    private String payment_type;
    private double goods_amount;
    private double shipping_amount;
    private double discount;
    private double order_amount;
    private double need_pay_money;
    private String ship_name;
    private String ship_mobile;
    private String shipping_area;
    private String ship_addr;
    private long create_time;
    private boolean evaluate;
    private boolean inCancel;
    /**
     * Null when the JSON has no such key, and OrderListItem checks for that before walking it.
     * Serializing the order also serializes this list and its elements, so writeSerializable fails
     * if any element is not serializable.
     */
    private List<SubOrderVo> subOrderMessage;

    /**
     * Round-trips through the JSONObject's text with a new Gson each call. A JSON value of the
     * wrong type for a field makes Gson throw instead of returning a partial order.
     */
    public static Order toOrder(JSONObject json) {
        return new Gson().fromJson(json.toString(), Order.class);
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPayment_id() {
        return payment_id;
    }

    /**
     * The only mutator, so the payment method id is the one value that may differ from what the
     * server sent.
     */
    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public boolean isCashDelivery() {
        // Calling equals on the literal makes a null payment_type read as false instead of
        // throwing.
        return "cod".equals(payment_type);
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public double getShipping_amount() {
        return shipping_amount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getNeed_pay_money() {
        return need_pay_money;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getShip_mobile() {
        return ship_mobile;
    }

    public String getShipping_area() {
        return shipping_area;
    }

    public String getShip_addr() {
        return ship_addr;
    }

    public long getCreate_time() {
        return create_time;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    /**
     * True while a cancellation of this order is being processed.
     */
    public boolean isInCancel() {
        return inCancel;
    }

    public List<SubOrderVo> getSubOrderMessage() {
        return subOrderMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegating to Java serialization keeps the parcel in step with the Serializable form;
        // flags are not used.
        dest.writeSerializable(this);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            // Reads back what writeToParcel wrote. The cast holds because only Order objects are
            // written there.
            return (Order) source.readSerializable();
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
