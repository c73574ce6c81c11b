// Stand-in for the customer-service SDK's queue notice (command 15): 200 a new position, 301
// served, 302 left the queue, others an error.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class QueueStatusAttachment extends UnicornAttachment {

    private int code;
    private String message;
    private long startTime;
    private int position;
    private boolean transferable;
    private String groupName;

    public QueueStatusAttachment() {
        super(15);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPosition() {
        return position;
    }

    public boolean isTransferable() {
        return transferable;
    }

    public String getGroupName() {
        return groupName;
    }
}
