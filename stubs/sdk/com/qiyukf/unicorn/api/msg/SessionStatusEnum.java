// Stand-in for the customer-service SDK's session states.
package com.qiyukf.unicorn.api.msg;

public enum SessionStatusEnum {
    NONE, IN_SESSION, IN_QUEUE
}
