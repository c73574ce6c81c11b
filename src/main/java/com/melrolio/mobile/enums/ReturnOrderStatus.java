/*
 * Maps the integer tradestatus to a state and its display description; fromCode scans values() in
 * declaration order and returns the first match.
 */
package com.melrolio.mobile.enums;

/**
 * The state of a return or exchange (ExchangeItem.tradestatus).
 */
public enum ReturnOrderStatus {
    待审核(0, "待审核"),
    审核通过(1, "审核通过"),
    审核未通过(2, "审核未通过"),
    已完成(3, "已完成"),
    未知(-1, "未知状态");

    private final int code;
    private final String description;

    ReturnOrderStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never null: a code no state has gives 未知.
     */
    public static ReturnOrderStatus fromCode(int code) {
        for (ReturnOrderStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        // Example: fromCode(5) gives 未知, and so does fromCode(-1), which is 未知's own code.
        return 未知;
    }
}
