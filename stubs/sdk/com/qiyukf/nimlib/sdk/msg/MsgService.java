// Stand-in for the messaging SDK's message service: the local message store of each session,
// sending to the service desk, the attachment parser and audio translation.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.CancelableRequest;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private AttachmentParser parser;

    public void registerCustomAttachmentParser(AttachmentParser parser) {
        this.parser = parser;
    }

    public UnicornAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    /**
     * Stores the message; with notify the received-message observers hear it as well.
     */
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        list(message.getSessionId()).add(message);
        if (notify) {
            NIMClient.getService(MsgServiceObserve.class).notifyReceiveMessage(Collections.singletonList(message));
        }
    }

    /**
     * Keeps the changed message; with notify the message-status observers hear it.
     */
    public void updateMessageToLocal(IMMessage message, boolean notify) {
        List<IMMessage> list = list(message.getSessionId());
        if (!list.contains(message)) {
            list.add(message);
        }
        if (notify) {
            NIMClient.getService(MsgServiceObserve.class).notifyMsgStatus(message);
        }
    }

    public IMMessage queryLastMessage(String sessionId, SessionTypeEnum type) {
        // The session type is ignored here, so the id alone picks the list, while the SDK tells
        // sessions apart by id and type.
        List<IMMessage> list = sessions.get(sessionId);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public List<IMMessage> queryMessageList(String sessionId) {
        return new ArrayList<>(list(sessionId));
    }

    /**
     * Stores the user's message as sent and hands it to the service desk.
     */
    public void sendMessage(IMMessage message) {
        // Here the message is stored as success at once and no status observer hears it, unlike
        // the SDK, where a sent message starts as sending and the message-status observers hear
        // when it turns to success or fail.
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        list(message.getSessionId()).add(message);
        UnicornManager.getInstance().getServiceDesk().receiveMessage(message);
    }

    public CancelableRequest<String> translateAudio(String url, String path, long duration) {
        CancelableRequest<String> request = new CancelableRequest<>();
        UnicornManager.getInstance().getServiceDesk().translate(url, request);
        return request;
    }

    private List<IMMessage> list(String sessionId) {
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(sessionId, list);
        }
        return list;
    }
}
