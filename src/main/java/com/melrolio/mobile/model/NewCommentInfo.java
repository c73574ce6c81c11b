/*
 * Models a paged response of goods comments in three layers: an envelope with result and error
 * fields, a DataBean with page counters and that page's comments, and one ResultBean per comment.
 * All fields are plain mutable values behind accessors, and no setter validates or derives
 * anything. The one computed method, getImageList, walks a comment's numbered thumbnail slots in
 * order and wraps each non-empty URL in an ImgBean.
 */
package com.melrolio.mobile.model;

import com.melrolio.mobile.model.viewModel.ImgBean;
import com.melrolio.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level envelope. Nothing ties result, errorCode and errorDesc to data, so a caller must check
 * data for null before calling getData().getResult().
 */
public class NewCommentInfo {

    private DataBean data;
    /**
     * The error code is text while result is an int, so the two are compared differently, and
     * neither is derived from the other.
     */
    private String errorCode;
    private String errorDesc;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int result;

    /**
     * Returns the same DataBean reference that was set, so changes made to it are seen through
     * this envelope.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without a NewCommentInfo instance. It holds one page of
     * comments plus the counters that describe the paging.
     */
    public static class DataBean {

        /**
         * The four counters are stored as given, and nothing computes totalPageCount from
         * totalCount and pageSize. With 25 comments at a page size of 10, it reads back 3 pages
         * only if whatever filled it set 3.
         */
        private int currentPageNo;
        /**
         * May be 0 or negative; nothing here divides by it or checks it.
         */
        private int pageSize;
        private int totalCount;
        private int totalPageCount;
        /**
         * The comments on this page. It is null until set, and its size is never checked against
         * pageSize.
         */
        private List<ResultBean> result;

        public int getCurrentPageNo() {
            return currentPageNo;
        }

        public void setCurrentPageNo(int currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        /**
         * Returns the stored list itself, not a copy, so callers who add or remove items change
         * this page's contents.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getResult.
         */
        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Static nested two levels deep, so code outside this file refers to it as
         * NewCommentInfo.DataBean.ResultBean.
         */
        public static class ResultBean {

            /**
             * A plain int id; an unset comment reads back 0.
             */
            private int comment_id;
            private String content;
            /**
             * A time value held in an int; no conversion to a date happens here.
             */
            private int dateline;
            private String face;
            private int goods_id;
            /**
             * Stored as given, with no range check.
             */
            private int grade;
            /**
             * Thirty image fields in three sizes, each size numbered 1 to 10. The sizes are
             * independent, so filling a thumbnail slot does not fill the matching small or
             * original slot.
             */
            private String image_original_1;
            private String image_original_10;
            private String image_original_2;
            private String image_original_3;
            private String image_original_4;
            private String image_original_5;
            private String image_original_6;
            private String image_original_7;
            private String image_original_8;
            private String image_original_9;
            /**
             * Small-size slots; getImageList does not read these.
             */
            private String image_small_1;
            private String image_small_10;
            private String image_small_2;
            private String image_small_3;
            private String image_small_4;
            private String image_small_5;
            private String image_small_6;
            private String image_small_7;
            private String image_small_8;
            private String image_small_9;
            /**
             * Of these slots, 9 and 10 are never read by getImageList. A comment with images only
             * in those two slots therefore yields an empty list.
             */
            private String image_thumbnail_1;
            private String image_thumbnail_10;
            private String image_thumbnail_2;
            private String image_thumbnail_3;
            private String image_thumbnail_4;
            private String image_thumbnail_5;
            private String image_thumbnail_6;
            private String image_thumbnail_7;
            private String image_thumbnail_8;
            private String image_thumbnail_9;
            /**
             * img, ip and reply are typed Object, so their runtime type depends on whatever set
             * them and must be checked before casting.
             */
            private Object img;
            private Object ip;
            /**
             * An int rather than a boolean, so readers must decide which values count as set.
             */
            private int is_top;
            private String levelname;
            private int lv_id;
            /**
             * LastMessage keeps member_id as a string, but this member_id is an int.
             */
            private int member_id;
            private String name;
            /**
             * order_id and goods_id are ints that default to 0, so an unset link reads back as 0
             * rather than null.
             */
            private int order_id;
            private Object reply;
            /**
             * replystatus and replytime are ints stored independently; nothing here keeps them
             * consistent with reply.
             */
            private int replystatus;
            private int replytime;
            /**
             * sex, status and type are raw ints; no enum or range check maps them to meanings.
             */
            private int sex;
            private int status;
            private int type;
            /**
             * uname and name are separate fields, and neither getter falls back to the other when
             * one is empty.
             */
            private String uname;

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getDateline() {
                return dateline;
            }

            /**
             * Accepts any int, including negative values.
             */
            public void setDateline(int dateline) {
                this.dateline = dateline;
            }

            public String getFace() {
                return face;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            /**
             * Each image getter returns only its own slot, with no fallback to another size or
             * number.
             */
            public String getImage_original_1() {
                return image_original_1;
            }

            public void setImage_original_1(String image_original_1) {
                this.image_original_1 = image_original_1;
            }

            public String getImage_original_10() {
                return image_original_10;
            }

            public void setImage_original_10(String image_original_10) {
                this.image_original_10 = image_original_10;
            }

            public String getImage_original_2() {
                return image_original_2;
            }

            public void setImage_original_2(String image_original_2) {
                this.image_original_2 = image_original_2;
            }

            public String getImage_original_3() {
                return image_original_3;
            }

            public void setImage_original_3(String image_original_3) {
                this.image_original_3 = image_original_3;
            }

            public String getImage_original_4() {
                return image_original_4;
            }

            public void setImage_original_4(String image_original_4) {
                this.image_original_4 = image_original_4;
            }

            public String getImage_original_5() {
                return image_original_5;
            }

            public void setImage_original_5(String image_original_5) {
                this.image_original_5 = image_original_5;
            }

            public String getImage_original_6() {
                return image_original_6;
            }

            public void setImage_original_6(String image_original_6) {
                this.image_original_6 = image_original_6;
            }

            public String getImage_original_7() {
                return image_original_7;
            }

            public void setImage_original_7(String image_original_7) {
                this.image_original_7 = image_original_7;
            }

            public String getImage_original_8() {
                return image_original_8;
            }

            public void setImage_original_8(String image_original_8) {
                this.image_original_8 = image_original_8;
            }

            public String getImage_original_9() {
                return image_original_9;
            }

            public void setImage_original_9(String image_original_9) {
                this.image_original_9 = image_original_9;
            }

            public String getImage_small_1() {
                return image_small_1;
            }

            public void setImage_small_1(String image_small_1) {
                this.image_small_1 = image_small_1;
            }

            public String getImage_small_10() {
                return image_small_10;
            }

            public void setImage_small_10(String image_small_10) {
                this.image_small_10 = image_small_10;
            }

            public String getImage_small_2() {
                return image_small_2;
            }

            public void setImage_small_2(String image_small_2) {
                this.image_small_2 = image_small_2;
            }

            public String getImage_small_3() {
                return image_small_3;
            }

            public void setImage_small_3(String image_small_3) {
                this.image_small_3 = image_small_3;
            }

            public String getImage_small_4() {
                return image_small_4;
            }

            public void setImage_small_4(String image_small_4) {
                this.image_small_4 = image_small_4;
            }

            public String getImage_small_5() {
                return image_small_5;
            }

            public void setImage_small_5(String image_small_5) {
                this.image_small_5 = image_small_5;
            }

            public String getImage_small_6() {
                return image_small_6;
            }

            public void setImage_small_6(String image_small_6) {
                this.image_small_6 = image_small_6;
            }

            public String getImage_small_7() {
                return image_small_7;
            }

            public void setImage_small_7(String image_small_7) {
                this.image_small_7 = image_small_7;
            }

            public String getImage_small_8() {
                return image_small_8;
            }

            public void setImage_small_8(String image_small_8) {
                this.image_small_8 = image_small_8;
            }

            public String getImage_small_9() {
                return image_small_9;
            }

            public void setImage_small_9(String image_small_9) {
                this.image_small_9 = image_small_9;
            }

            /**
             * The first slot read by getImageList; a value here becomes index 0 of its result.
             */
            public String getImage_thumbnail_1() {
                return image_thumbnail_1;
            }

            public void setImage_thumbnail_1(String image_thumbnail_1) {
                this.image_thumbnail_1 = image_thumbnail_1;
            }

            /**
             * Slot 10 is not read by getImageList.
             */
            public String getImage_thumbnail_10() {
                return image_thumbnail_10;
            }

            public void setImage_thumbnail_10(String image_thumbnail_10) {
                this.image_thumbnail_10 = image_thumbnail_10;
            }

            public String getImage_thumbnail_2() {
                return image_thumbnail_2;
            }

            public void setImage_thumbnail_2(String image_thumbnail_2) {
                this.image_thumbnail_2 = image_thumbnail_2;
            }

            public String getImage_thumbnail_3() {
                return image_thumbnail_3;
            }

            public void setImage_thumbnail_3(String image_thumbnail_3) {
                this.image_thumbnail_3 = image_thumbnail_3;
            }

            public String getImage_thumbnail_4() {
                return image_thumbnail_4;
            }

            public void setImage_thumbnail_4(String image_thumbnail_4) {
                this.image_thumbnail_4 = image_thumbnail_4;
            }

            public String getImage_thumbnail_5() {
                return image_thumbnail_5;
            }

            public void setImage_thumbnail_5(String image_thumbnail_5) {
                this.image_thumbnail_5 = image_thumbnail_5;
            }

            public String getImage_thumbnail_6() {
                return image_thumbnail_6;
            }

            public void setImage_thumbnail_6(String image_thumbnail_6) {
                this.image_thumbnail_6 = image_thumbnail_6;
            }

            public String getImage_thumbnail_7() {
                return image_thumbnail_7;
            }

            public void setImage_thumbnail_7(String image_thumbnail_7) {
                this.image_thumbnail_7 = image_thumbnail_7;
            }

            public String getImage_thumbnail_8() {
                return image_thumbnail_8;
            }

            public void setImage_thumbnail_8(String image_thumbnail_8) {
                this.image_thumbnail_8 = image_thumbnail_8;
            }

            /**
             * Like slot 10, slot 9 is left out of getImageList.
             */
            public String getImage_thumbnail_9() {
                return image_thumbnail_9;
            }

            public void setImage_thumbnail_9(String image_thumbnail_9) {
                this.image_thumbnail_9 = image_thumbnail_9;
            }

            /**
             * Returns the stored object as is. It is separate from the numbered image slots and is
             * not used by getImageList.
             */
            public Object getImg() {
                return img;
            }

            public void setImg(Object img) {
                this.img = img;
            }

            public Object getIp() {
                return ip;
            }

            public void setIp(Object ip) {
                this.ip = ip;
            }

            /**
             * Returns the raw int; no conversion to a boolean happens here.
             */
            public int getIs_top() {
                return is_top;
            }

            public void setIs_top(int is_top) {
                this.is_top = is_top;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }

            public int getLv_id() {
                return lv_id;
            }

            public void setLv_id(int lv_id) {
                this.lv_id = lv_id;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public Object getReply() {
                return reply;
            }

            public void setReply(Object reply) {
                this.reply = reply;
            }

            public int getReplystatus() {
                return replystatus;
            }

            public void setReplystatus(int replystatus) {
                this.replystatus = replystatus;
            }

            public int getReplytime() {
                return replytime;
            }

            public void setReplytime(int replytime) {
                this.replytime = replytime;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            /**
             * Collects the non-empty thumbnail URLs 1 through 8.
             */
            public List<ImgBean> getImageList() {
                // A new list on each call, so callers may change it without touching the bean.
                // When every slot is empty, the list comes back empty, not null.
                List<ImgBean> imageList = new ArrayList<>();
                // Reads through the getter rather than the field, so a subclass that overrides a
                // thumbnail getter changes what is collected.
                String img1 = getImage_thumbnail_1();
                // Slots that StringUtils.isEmpty reports as empty are skipped, so list positions
                // close up. With only slots 1 and 3 set, the list has size 2 and slot 3 sits at
                // index 1.
                if (!StringUtils.isEmpty(img1)) {
                    // Each kept URL is passed unchanged to a new ImgBean.
                    imageList.add(new ImgBean(img1));
                }
                // Uses the same test as slot 1. The order of these blocks sets the order of the
                // list, so reordering the blocks reorders the images.
                String img2 = getImage_thumbnail_2();
                if (!StringUtils.isEmpty(img2)) {
                    imageList.add(new ImgBean(img2));
                }
                String img3 = getImage_thumbnail_3();
                if (!StringUtils.isEmpty(img3)) {
                    imageList.add(new ImgBean(img3));
                }
                String img4 = getImage_thumbnail_4();
                if (!StringUtils.isEmpty(img4)) {
                    imageList.add(new ImgBean(img4));
                }
                // Slots 5 to 8 repeat the pattern. Each block is independent, so an empty slot
                // never stops later slots from being read.
                String img5 = getImage_thumbnail_5();
                if (!StringUtils.isEmpty(img5)) {
                    imageList.add(new ImgBean(img5));
                }
                String img6 = getImage_thumbnail_6();
                if (!StringUtils.isEmpty(img6)) {
                    imageList.add(new ImgBean(img6));
                }
                String img7 = getImage_thumbnail_7();
                if (!StringUtils.isEmpty(img7)) {
                    imageList.add(new ImgBean(img7));
                }
                // The last slot checked, so at most eight entries can be added.
                String img8 = getImage_thumbnail_8();
                if (!StringUtils.isEmpty(img8)) {
                    imageList.add(new ImgBean(img8));
                }
                // For example, if slots 2, 5 and 8 are set and the others are empty, the result is
                // three ImgBeans in the order 2, 5, 8.
                return imageList;
            }
        }
    }
}
