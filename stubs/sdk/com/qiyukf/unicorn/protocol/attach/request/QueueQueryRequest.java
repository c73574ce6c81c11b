// Stand-in for the customer-service SDK's queue query (command 12).
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class QueueQueryRequest extends UnicornAttachment {

    private String user;

    public QueueQueryRequest() {
        super(12);
    }

    public void setUser(String user) {
        this.user = user;
    }
}
