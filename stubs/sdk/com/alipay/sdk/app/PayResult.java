/*
 * Keeps only the resultStatus part; a null answer leaves it null.
 */
package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's pay result: what PayTask.pay answered
 * ("resultStatus={..};memo={..};result={..}"), read by its parts.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    /**
     * "9000" paid, "8000" being confirmed, anything else (or null) not paid.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
