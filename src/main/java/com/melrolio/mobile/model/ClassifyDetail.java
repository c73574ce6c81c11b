/*
 * Holds a paged goods list response: result and error fields at the top, with the paging counters
 * and a list of goods summaries inside data. Every member is a plain field with a getter and
 * setter. None of them checks or defaults a value, so a missing value stays null or 0. In the
 * goods entries, ids, names and prices are all kept as text.
 */
package com.melrolio.mobile.model;

import java.util.List;

public class ClassifyDetail {

    /**
     * Null until set. Code reading the goods list has to allow for a response without data.
     */
    private DataBean data;
    private String errorCode;
    private String errorDesc;
    /**
     * Numeric status of the whole response. It is separate from DataBean.result, which is the list
     * of goods.
     */
    private int result;

    public DataBean getData() {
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

    public void setData(DataBean data) {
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
     * Paging counters are kept exactly as given. Nothing ties currentPageNo to totalPageCount, or
     * the size of result to pageSize.
     */
    public static class DataBean {

        private int currentPageNo;
        private int pageSize;
        private int totalCount;
        private int totalPageCount;
        /**
         * Goods on this page. When never set this is null, not an empty list.
         */
        private List<ResultBean> result;

        public int getCurrentPageNo() {
            return currentPageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setCurrentPageNo(int currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One goods summary in which every field is a String. mktprice and price must be parsed
         * before any arithmetic and may be null or non-numeric.
         */
        public static class ResultBean {

            private String brand_name;
            private String cat_name;
            /**
             * Text here, whereas CartItem keeps goods_id as an Integer. Comparing the two needs a
             * conversion.
             */
            private String goods_id;
            private String mktprice;
            private String name;
            private String price;
            private String slogan;
            private String smallimage;
            private String type_name;

            public String getBrand_name() {
                return brand_name;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getMktprice() {
                return mktprice;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getSmallimage() {
                return smallimage;
            }

            public String getType_name() {
                return type_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setMktprice(String mktprice) {
                this.mktprice = mktprice;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public void setSmallimage(String smallimage) {
                this.smallimage = smallimage;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }
}
