/*
 * Links the list tabs and the raw status numbers in both directions: getCode gives the single
 * number sent as a filter, and fromCode folds every raw number into one of these states.
 */
package com.melrolio.mobile.enums;

/**
 * The order states the app tells apart. code is the raw status number the server uses, sent as
 * the list filter ("" for every order) and used by the details screen to choose its buttons; text
 * is the label.
 */
public enum OrderStatus {
    全部("", "全部订单"),
    待付款("0", "待付款"),
    待发货("2", "待发货"),
    待收货("5", "待收货"),
    已完成("7", "已完成"),
    已取消("8", "已取消");

    private final String code;
    private final String text;

    OrderStatus(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * Maps a raw status: 0 unpaid; 1 paid, 2 confirmed, 3-4 being packed all wait for shipping;
     * 5 shipped; 6 received and 7 completed; 8 cancelled. Any other number gives null.
     */
    public static OrderStatus fromCode(int status) {
        // The round trip is not exact: fromCode(3) gives 待发货, whose getCode() is "2", so a caller
        // that needs the raw number must keep it. Callers must also handle the null that a number
        // such as 9 gives.
        switch (status) {
            case 0:
                return 待付款;
            case 1:
            case 2:
            case 3:
            case 4:
                return 待发货;
            case 5:
                return 待收货;
            case 6:
            case 7:
                return 已完成;
            case 8:
                return 已取消;
            default:
                return null;
        }
    }
}
