/*
 * Holds only result.formatted_address; getResult() stays null unless it was set, so check it
 * before reading the address.
 */
package com.melrolio.mobile.model;

/**
 * The part of the Baidu reverse-geocoder answer that is read.
 */
public class BaiduAddressData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
