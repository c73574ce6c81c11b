/*
 * Holds one spec value decoded by field name: its id and its display text.
 */
package com.melrolio.mobile.model;

/**
 * One value of a spec group. No equals override: lists compare values by identity.
 */
public class SpecValue {
    private int spec_value_id;
    private String spec_value;

    public int getSpec_value_id() {
        return spec_value_id;
    }

    public String getSpec_value() {
        return spec_value;
    }
}
