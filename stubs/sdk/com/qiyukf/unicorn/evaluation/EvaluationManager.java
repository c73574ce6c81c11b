// Stand-in for the customer-service SDK's evaluation: the rating options of each session and the
// submit of a rating; after the desk took it, the session counts as evaluated (state 2).
package com.qiyukf.unicorn.evaluation;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationRequest;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.session.SessionMessenger;
import com.qiyukf.unicorn.storage.SessionPrefs;

public class EvaluationManager {

    /**
     * The options the session's result or invitation gave, else the saved ones.
     */
    public EvaluationConfig getEvaluationConfig(String account) {
        EvaluationConfig config = UnicornManager.getSessionManager().getSessionDispatcher().getConfig(account);
        return config == null ? SessionPrefs.getEvaluationConfig(account) : config;
    }

    public IMMessage getEvaluationMessage(String account) {
        return UnicornManager.getSessionManager().getSessionDispatcher().getSessionMessage(account);
    }

    public void submitEvaluation(IMMessage message, int value, String remark, RequestCallbackWrapper callback) {
        submitSessionEvaluation(message.getSessionId(), value, remark, callback);
    }

    public void submitSessionEvaluation(final String account, int value, String remark,
                                        final RequestCallbackWrapper callback) {
        EvaluationRequest request = new EvaluationRequest(UnicornManager.getInstance().getCurrentSessionId(account),
                value, remark);
        SessionMessenger.sendRequest(request, account, false).setCallback(new RequestCallbackWrapper<Object>() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == 200) {
                    SessionPrefs.setEvaluationState(account, 2);
                    SessionManager.ConsultListener listener = UnicornManager.getSessionManager().getListener();
                    if (listener != null) {
                        listener.onConsultEnded(account);
                    }
                }
                callback.onResult(code, result, exception);
            }
        });
    }
}
