// Stand-in for the messaging SDK's message factory.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        IMMessage message = new IMMessage(sessionId, type);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage message = new IMMessage(sessionId, type);
        message.setMsgType(MsgTypeEnum.text.getValue());
        message.setContent(text);
        return message;
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        IMMessage message = new IMMessage(sessionId, type);
        message.setTime(time);
        return message;
    }
}
