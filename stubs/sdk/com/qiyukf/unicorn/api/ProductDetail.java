// Stand-in for the customer-service SDK's product card. Show type 1 only shows the card on the
// user's screen; other types send it to the staff.
package com.qiyukf.unicorn.api;

import android.text.TextUtils;

import java.io.Serializable;

public class ProductDetail implements Serializable {

    private final String title;
    private final String desc;
    private final String picture;
    private final String url;
    private final String note;
    private final int showType;
    private final boolean autoSend;

    public ProductDetail(String title, String desc, String picture, String url, String note, int showType,
                         boolean autoSend) {
        this.title = title;
        this.desc = desc;
        this.picture = picture;
        this.url = url;
        this.note = note;
        this.showType = showType;
        this.autoSend = autoSend;
    }

    public ProductDetail getProductDetail() {
        return this;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProductDetail)) {
            return false;
        }
        ProductDetail other = (ProductDetail) o;
        return TextUtils.equals(title, other.title) && TextUtils.equals(url, other.url)
                && TextUtils.equals(desc, other.desc) && showType == other.showType;
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
