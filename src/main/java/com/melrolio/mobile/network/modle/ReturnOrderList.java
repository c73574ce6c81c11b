/*
 * Wraps the member's return and exchange entries as a list of ExchangeItem view models.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.viewModel.ExchangeItem;

import java.util.List;

/**
 * The member's returns and exchanges.
 */
public class ReturnOrderList {
    private List<ExchangeItem> resultList;

    public List<ExchangeItem> getResultList() {
        return resultList;
    }
}
