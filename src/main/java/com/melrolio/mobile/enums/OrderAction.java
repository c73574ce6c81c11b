/*
 * Each constant holds the text its button shows. 已经评价 and 查看评价 show the same label, so only the
 * tag set by applyTo tells them apart, and a click handler must compare the tag, not the text.
 */
package com.melrolio.mobile.enums;

import android.content.Context;
import android.widget.TextView;

/**
 * What a button of an order or goods row does. applyTo labels the button and tags it with the
 * action, which the click handler reads back.
 */
public enum OrderAction {
    查看物流("查看物流"),
    退货("退货"),
    已经评价("查看评价"),
    未评价("去评价"),
    去支付("去支付"),
    取消订单("取消订单"),
    删除订单("删除订单"),
    确认收货("确认收货"),
    评价("评价"),
    查看评价("查看评价");

    private final String label;

    OrderAction(String label) {
        this.label = label;
    }

    public void applyTo(TextView button, Context context) {
        button.setText(label);
        button.setTag(this);
    }
}
