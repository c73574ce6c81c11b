// Stand-in for the customer-service SDK's session-time line in the chat.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class SessionTimeAttachment extends UnicornAttachment {

    private long sessionTime;

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }
}
