// Stand-in for the customer-service SDK's command attachment: every command and request between
// the app and the service carries its command id.
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public class UnicornAttachment implements MsgAttachment {

    private int cmd;

    protected UnicornAttachment() {
    }

    protected UnicornAttachment(int cmd) {
        this.cmd = cmd;
    }

    public int getType() {
        return cmd;
    }
}
