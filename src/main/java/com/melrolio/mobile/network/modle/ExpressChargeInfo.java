/*
 * Wraps the freight explanation as a list of text lines, with one getter and no other state.
 */
package com.melrolio.mobile.network.modle;

import java.util.List;

/**
 * The lines of the freight explanation shown at checkout.
 */
public class ExpressChargeInfo {
    private List<String> expressChargeInfo;

    public List<String> getExpressChargeInfo() {
        return expressChargeInfo;
    }
}
