// Stand-in for the customer-service SDK's product card (command 17), sent to staff or shown in the
// user's own chat.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ProductAttachment extends UnicornAttachment {

    private String title;
    private String desc;
    private String picture;
    private String url;
    private String note;
    private int showType;

    public ProductAttachment() {
        super(17);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
