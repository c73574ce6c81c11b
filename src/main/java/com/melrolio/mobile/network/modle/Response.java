/*
 * Wraps a server reply: an integer result flag, message and error fields, and a typed payload. A
 * reply counts as a success only when result equals 1. On failure, getErrReason gives a readable
 * reason. It prefers the server's text and falls back on a fixed phrase chosen from the error
 * code.
 */
package com.melrolio.mobile.network.modle;

import com.melrolio.mobile.utils.StringUtils;

public class Response<T> {

    private final String NO_LOGIN = "201";
    private final String PARAMETER_MISS = "401";//缺少参数
    private final String SERVER_ERROR = "404";//服务器异常

    private int result;
    private String message = "";
    private String errorCode = "";
    private String errorDesc = "";
    private T data;

    public T getData() {
        return data;
    }

    public String getErrReason() {
        // getErrorDesc already falls back to message, so the switch below runs only when both are
        // empty. For example, code "404" with no text gives 服务器异常, and code "500" gives
        // 未知状态码(500).
        String errReason = getErrorDesc();
        if (StringUtils.isEmpty(errReason)) {
            // getErrorCode turns a null code into "", so this switch on a String never receives
            // null.
            switch (getErrorCode()) {
                case NO_LOGIN:
                    errReason = "登录超时，重新登陆";
                    break;
                case SERVER_ERROR:
                    errReason = "服务器异常";
                    break;
                case PARAMETER_MISS:
                    errReason = "缺少参数";
                    break;
                default:
                    errReason = "未知状态码(" + errorCode + ")";
                    break;
            }
        }
        return errReason;
    }

    public String getErrorCode() {
        return errorCode == null ? "" : errorCode;
    }

    public String getErrorDesc() {
        // The description getter and the message getter each fall back on the other, so either one
        // yields text whenever one of the two fields has it.
        return StringUtils.isEmpty(errorDesc) ? message : errorDesc;
    }

    public String getMessage() {
        return StringUtils.isEmpty(message) ? errorDesc : message;
    }

    public int getResult() {
        return result;
    }

    public boolean isNoLogin() {
        // Compares the raw field, so a null code gives false.
        return NO_LOGIN.equals(errorCode);
    }

    public boolean isSuccess() {
        return result == 1;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
