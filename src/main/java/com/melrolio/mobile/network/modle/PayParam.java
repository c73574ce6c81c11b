/*
 * Carries one pay string whose format depends on the pay method that was chosen.
 */
package com.melrolio.mobile.network.modle;

/**
 * The pay request for the chosen method: the Alipay order string or the WeChat JSON.
 */
public class PayParam {
    private String payparam;

    public String getPayparam() {
        return payparam;
    }
}
