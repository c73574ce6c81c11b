// Stand-in for the customer-service SDK's session-closed notice (command 6). Close type 1: the
// user closed it; 0: the staff ended it.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class SessionCloseAttachment extends UnicornAttachment {

    private int closeType;

    public SessionCloseAttachment() {
        super(6);
    }

    public int getCloseType() {
        return closeType;
    }
}
