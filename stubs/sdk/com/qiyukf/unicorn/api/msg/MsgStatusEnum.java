// Stand-in for the customer-service SDK's message states.
package com.qiyukf.unicorn.api.msg;

public enum MsgStatusEnum {
    sending, success, fail
}
