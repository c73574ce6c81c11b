// Stand-in for the customer-service SDK's receipt of a service message (command 14).
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class SessionAckRequest extends UnicornAttachment {

    private final String msgSessionId;
    private final int type;

    public SessionAckRequest(String msgSessionId, int type) {
        super(14);
        this.msgSessionId = msgSessionId;
        this.type = type;
    }
}
