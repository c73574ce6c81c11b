// Stand-in for the customer-service SDK's attachment parser: turns a command the service sent as
// JSON into the attachment class of its command id, and a request into JSON.
package com.qiyukf.unicorn.protocol.attach;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.qiyukf.unicorn.protocol.attach.notification.GroupSelectAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.QueueStatusAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionResultAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SystemNotifyAttachment;

import java.util.HashMap;
import java.util.Map;

public final class AttachmentParser {

    private static final AttachmentParser instance = new AttachmentParser();

    private final Gson gson = new Gson();
    private final Map<Integer, Class<? extends UnicornAttachment>> types = new HashMap<>();

    private AttachmentParser() {
        types.put(2, SessionResultAttachment.class);
        types.put(6, SessionCloseAttachment.class);
        types.put(15, QueueStatusAttachment.class);
        types.put(90, GroupSelectAttachment.class);
        types.put(502, SystemNotifyAttachment.class);
    }

    public static AttachmentParser getInstance() {
        return instance;
    }

    /**
     * Null for text that is no command.
     */
    public UnicornAttachment parse(String json) {
        try {
            int cmd = new JsonParser().parse(json).getAsJsonObject().get("cmd").getAsInt();
            Class<? extends UnicornAttachment> type = types.get(cmd);
            return gson.fromJson(json, type == null ? UnicornAttachment.class : type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJson(UnicornAttachment attachment) {
        return gson.toJson(attachment);
    }
}
