// Stand-in for the customer-service SDK's store of each session's last message, the line the
// session list shows.
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class PopMessageStore {

    private static final Map<String, IMMessage> lastMessages = new HashMap<>();

    private PopMessageStore() {
    }

    public static synchronized IMMessage queryLastMessage(String sessionId) {
        return lastMessages.get(sessionId);
    }

    public static synchronized void saveLastMessage(IMMessage message) {
        lastMessages.put(message.getSessionId(), message);
    }
}
