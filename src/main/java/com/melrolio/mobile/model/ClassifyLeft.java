/*
 * Holds a category list response: result and error fields plus a list of entries, each with id,
 * parent id, name and image, all as text. The outer class and DataBean both implement
 * Serializable. A whole response can therefore be stored as a Serializable value, such as a Bundle
 * extra, as long as the list held in data is serializable too. No member checks or fills in
 * values.
 */
package com.melrolio.mobile.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyLeft implements Serializable {

    private String errorCode;
    private String errorDesc;
    private int result;

    public List<DataBean> getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getResult() {
        return result;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Declared after the accessors, which has no effect on getData and setData above.
     */
    private List<DataBean> data;

    public static class DataBean implements Serializable {

        private String cat_id;
        private String image;
        private String name;
        private String parent_id;

        public String getCat_id() {
            return cat_id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        /**
         * Prints all four fields in quotes, with unset ones shown as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "cat_id='" + cat_id + '\'' +
                    ", image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    '}';
        }
    }
}
