// Stand-in for the customer-service SDK's resend of a pending session notice (command 16).
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class SessionNotifyRequest extends UnicornAttachment {

    private final String sessionId;
    private final int type;

    public SessionNotifyRequest(String sessionId, int type) {
        super(16);
        this.sessionId = sessionId;
        this.type = type;
    }
}
