/*
 * Two complementary checks on pay_status: exactly one is true for any int, so a value of 3, for
 * example, counts as paid.
 */
package com.melrolio.mobile.enums;

/**
 * Reads an order's pay_status, where 0 means not paid.
 */
public class PayStatusUtils {
    private static final int UNPAID = 0;

    public static boolean isUnpaid(int payStatus) {
        return payStatus == UNPAID;
    }

    public static boolean isPaid(int payStatus) {
        return payStatus != UNPAID;
    }
}
