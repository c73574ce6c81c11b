// Stand-in for the customer-service SDK's per-session evaluation store: the rating options of the
// session's result and the staff's evaluation invitation.
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationTemplate;

import java.util.HashMap;
import java.util.Map;

public class SessionDispatcher {

    private final Map<String, EvaluationConfig> configs = new HashMap<>();
    private final Map<String, IMMessage> sessionMessages = new HashMap<>();
    private final Map<String, Long> closeTimes = new HashMap<>();

    /**
     * An evaluation invitation becomes the session's evaluation message.
     */
    public static void onMessage(IMMessage message) {
        if (message.getAttachment() instanceof EvaluationTemplate) {
            UnicornManager.getSessionManager().getSessionDispatcher().setSessionMessage(message.getSessionId(), message);
        }
    }

    public void setConfig(String account, EvaluationConfig config) {
        configs.put(account, config);
    }

    public EvaluationConfig getConfig(String account) {
        return configs.get(account);
    }

    public void setSessionMessage(String account, IMMessage message) {
        sessionMessages.put(account, message);
    }

    public IMMessage getSessionMessage(String account) {
        return sessionMessages.get(account);
    }

    public void onSessionClosed(long time, String account, SessionCloseAttachment attachment) {
        closeTimes.put(account, time);
    }
}
