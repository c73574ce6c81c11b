/*
 * Page data: totalPageCount lets a pager stop after the last page, and result holds this page's
 * rows. The rows are read-only.
 */
package com.melrolio.mobile.model;

import java.util.List;

/**
 * One page of the member's messages. mtype 4 and 7 are about a return, whose sn is obj_sn; the
 * other types are about the order obj_sn.
 */
public class Message {
    private int totalPageCount;
    private List<ResultBean> result;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int mtype;
        private String obj_sn;
        private String title;
        private String content;
        /** Epoch seconds. */
        private long create_time;
        /** 1 = read. */
        private int read_flag;

        /**
         * Example: with mtype 4, obj_sn is read as a return sn; with mtype 1, as an order sn.
         */
        public int getMtype() {
            return mtype;
        }

        public String getObj_sn() {
            return obj_sn;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getRead_flag() {
            return read_flag;
        }
    }
}
