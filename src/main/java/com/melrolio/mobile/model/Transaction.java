/*
 * Holds one page of wallet transactions decoded by field name: the page count and that page's
 * entries. Entries keep every value as text, the amount and the time included, so nothing here
 * parses or formats them.
 */
package com.melrolio.mobile.model;

import java.util.List;

/**
 * One page of wallet transactions.
 */
public class Transaction {
    private int totalPageCount;
    private List<ResultBean> result;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * identity is "1" (money in), "2" (money out) or "3" (neither); type is the text shown.
     */
    public static class ResultBean {
        private String identity;
        private String price;
        private String createtime;
        private String type;

        public String getIdentity() {
            return identity;
        }

        public String getPrice() {
            return price;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getType() {
            return type;
        }
    }
}
