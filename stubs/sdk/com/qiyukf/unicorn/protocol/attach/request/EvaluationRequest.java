// Stand-in for the customer-service SDK's evaluation of a session (command 18): the session's
// start time, the chosen value and the remark.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class EvaluationRequest extends UnicornAttachment {

    private final long sessionId;
    private final int value;
    private final String remark;

    public EvaluationRequest(long sessionId, int value, String remark) {
        super(18);
        this.sessionId = sessionId;
        this.value = value;
        this.remark = remark;
    }
}
