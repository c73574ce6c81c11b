/*
 * Holds one region of the picker, decoded by field name.
 */
package com.melrolio.mobile.model;

import java.io.Serializable;

/**
 * A province, city or county of the region picker.
 */
public class Region implements Serializable {
    /**
     * Boxed, so a missing id stays null instead of becoming 0; unboxing it to int would then
     * throw.
     */
    private Integer region_id;
    private String local_name;

    public Integer getRegion_id() {
        return region_id;
    }

    public String getLocal_name() {
        return local_name;
    }
}
