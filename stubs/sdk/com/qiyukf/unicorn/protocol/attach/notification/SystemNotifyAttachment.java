// Stand-in for the customer-service SDK's system notice (command 502).
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class SystemNotifyAttachment extends UnicornAttachment {

    private String message;

    public SystemNotifyAttachment() {
        super(502);
    }

    public String getMessage() {
        return message;
    }
}
