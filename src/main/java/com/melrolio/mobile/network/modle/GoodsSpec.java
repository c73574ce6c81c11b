/*
 * Describes how one goods can be bought: either by choosing from its spec groups and products, or,
 * without specs, as the single product productid. hasSpec decides which of these fields matter.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.model.Product;
import com.melrolio.mobile.model.SpecGroup;

import java.util.List;

/**
 * The specs of one goods. have_spec is "1" when the goods has specs; a goods without them is sold
 * as the single product productid.
 */
public class GoodsSpec {
    private String have_spec;
    private int productid;
    private String defaultimg;
    private List<SpecGroup> specList;
    private List<Product> productList;

    /**
     * The constant goes first, so a null have_spec reads as no specs, as does any other value such
     * as "0".
     */
    public boolean hasSpec() {
        return "1".equals(have_spec);
    }

    public int getProductid() {
        return productid;
    }

    public String getDefaultimg() {
        return defaultimg;
    }

    public List<SpecGroup> getSpecList() {
        return specList;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
