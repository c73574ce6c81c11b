// Stand-in for the customer-service SDK's quit request (command 13): ends the session or leaves
// the queue that started at startTime.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class QuitRequest extends UnicornAttachment {

    private long startTime;

    public QuitRequest() {
        super(13);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
