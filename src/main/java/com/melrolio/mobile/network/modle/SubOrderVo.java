/*
 * Pairs one sub-order with its goods lines; OrderDetailsPresenter.show walks orderItemList to see
 * whether any line has returned goods.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.SubOrder;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-order with its goods lines, as listed in Order.subOrderMessage.
 */
public class SubOrderVo implements Serializable {
    private SubOrder suborder;
    /**
     * Every package passed to OrderDetailsPresenter.show is expected to carry this list, since the
     * loop there reads it without a null check.
     */
    private List<OrderItem> orderItemList;

    public SubOrder getSuborder() {
        return suborder;
    }

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }
}
