// Stand-in for the customer-service SDK's evaluation invitation a staff sends into the chat, with
// the rating options to offer.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class EvaluationTemplate extends UnicornAttachment {

    private EvaluationConfig config;

    public EvaluationConfig getEvaluationConfig() {
        return config;
    }
}
