// Stand-in for the customer-service SDK's message kinds.
package com.qiyukf.unicorn.api.msg;

public enum MsgTypeEnum {
    text(0), audio(2), tips(10), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
