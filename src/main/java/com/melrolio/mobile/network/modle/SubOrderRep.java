/*
 * Wraps one page of sub-orders as a single list, unlike SubOrderVo, which pairs one sub-order with
 * its goods.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.SubOrder;

import java.util.List;

/**
 * One page of sub-orders.
 */
public class SubOrderRep {
    private List<SubOrder> suborderList;

    public List<SubOrder> getSuborderList() {
        return suborderList;
    }
}
