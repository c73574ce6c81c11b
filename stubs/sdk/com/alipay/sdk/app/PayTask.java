/*
 * Unlike the Alipay SDK, this pay shows no Alipay screen and the constructor ignores the Activity.
 * On 9000, it echoes orderInfo as the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. Alipay is a billing service:
 * this stand-in takes no money and reaches no one. pay() answers as if the user cancelled in the
 * Alipay client (resultStatus 6001), unless a test has called {@link #answerNextPay} first.
 */
public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Tests only: the resultStatus the next pay() answers (such as "9000" paid, "8000" pending),
     * once; later calls answer "cancelled" again.
     */
    public static synchronized void answerNextPay(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * Blocks as the SDK does while the client runs; answers
     * "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        String memo = "6001".equals(status) ? "用户取消" : "";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
