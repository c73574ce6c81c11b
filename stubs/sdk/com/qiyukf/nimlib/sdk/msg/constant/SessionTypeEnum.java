// Stand-in for the messaging SDK's session types; Ysf is the customer-service session.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Ysf
}
