/*
 * Pairs an unread count with a list of recent message entries. Each entry is a ResultBean whose
 * fields are all strings with plain accessors. The only logic is toString, which prints both
 * top-level values.
 */
package com.melrolio.mobile.model;

import java.util.List;

public class LastMessage {

    private int notReadCount;
    private List<ResultBean> latestMsg;

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public List<ResultBean> getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(List<ResultBean> latestMsg) {
        this.latestMsg = latestMsg;
    }

    /**
     * Static nested, so it needs no LastMessage instance. It shares its simple name with
     * NewCommentInfo.DataBean.ResultBean, so imports must pick the right one.
     */
    public static class ResultBean {
        private String mtype;
        private String obj_sn;
        private String title;
        private String member_id;
        private String content;
        /**
         * Ids, flags and times are all kept as strings, and nothing here parses or validates them.
         */
        private String read_flag;
        private String id;
        private String create_time;

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public String getObj_sn() {
            return obj_sn;
        }

        public void setObj_sn(String obj_sn) {
            this.obj_sn = obj_sn;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRead_flag() {
            return read_flag;
        }

        public void setRead_flag(String read_flag) {
            this.read_flag = read_flag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }

    @Override
    public String toString() {
        // ResultBean does not override toString, so list elements print as a class name and hash
        // code. The key for latestMsg prints as lastMessage, and the count is wrapped in quotes: a
        // count of 3 with a null list gives LastMessage{notReadCount='3', lastMessage=null}.
        return "LastMessage{" +
                "notReadCount='" + notReadCount + '\'' +
                ", lastMessage=" + latestMsg +
                '}';
    }
}
