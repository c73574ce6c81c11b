// Stand-in for the messaging SDK's custom notification: a command from the service as JSON,
// read with the attachment parser the SDK registered.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class CustomNotification {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final long time;
    private final String content;
    private UnicornAttachment attachment;

    public CustomNotification(String sessionId, SessionTypeEnum sessionType, long time, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.time = time;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    public UnicornAttachment getAttachment() {
        if (attachment == null) {
            attachment = NIMClient.getService(MsgService.class).parseAttachment(content);
        }
        return attachment;
    }
}
