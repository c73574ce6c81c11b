/*
 * Stands for one entry in an image list: either a picture at path, or the add-button slot when
 * isAddBut is true. It is Serializable so it can be passed in serialized form.
 */
package com.melrolio.mobile.model.viewModel;

import java.io.Serializable;

public class ImgBean implements Serializable {
    private String path;
    private boolean isAddBut = false;

    public ImgBean(String path) {
        isAddBut = false;
        this.path = path;
    }

    /**
     * Leaves path null, so only the flag describes this entry.
     */
    public ImgBean(boolean add) {

        isAddBut = add;
    }

    public String getPath() {
        return path;
    }

    public boolean isAddBut() {
        return isAddBut;
    }

    public void setAddBut(boolean addBut) {
        isAddBut = addBut;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
