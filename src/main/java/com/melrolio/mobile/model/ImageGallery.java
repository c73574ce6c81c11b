/*
 * The outer class has no members; each DataBean holds one big value, read through getBig.
 */
package com.melrolio.mobile.model;

/**
 * Holder of the gallery image type: getGalleryImages answers a list of DataBean.
 */
public class ImageGallery {

    public static class DataBean {
        private String big;

        public String getBig() {
            return big;
        }
    }
}
