/*
 * The key and value are fixed at construction; label may be set afterwards and otherwise stays
 * null. There are no getters.
 */
package com.melrolio.mobile.model;

/**
 * One item of the profile shown to customer-service staff: key, value and an optional label.
 */
public class KfUserInfo {

    private String key;
    private String value;
    private String label;

    public KfUserInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
