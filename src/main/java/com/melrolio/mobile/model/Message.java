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

        public int getMtype() {
            return mtype;
        }

        public String getObj_sn() {
            return obj_sn;
        }
    }
}
