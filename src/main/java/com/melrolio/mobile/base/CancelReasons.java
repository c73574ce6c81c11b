/*
 * A fixed array of cancel-reason labels in display order; the last one covers any other reason.
 */
package com.melrolio.mobile.base;

/**
 * The reasons a buyer can pick when cancelling an order.
 */
public class CancelReasons {
    public static final String[] REASONS = {
            "我不想买了",
            "信息填写错误，重新拍",
            "卖家缺货",
            "同城见面交易",
            "其他原因"
    };
}
