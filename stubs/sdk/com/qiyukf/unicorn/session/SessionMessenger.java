// Stand-in for the customer-service SDK's request channel: sends a request to the service desk as
// JSON; a one-way request gets no answer.
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.CancelableRequest;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public final class SessionMessenger {

    private SessionMessenger() {
    }

    public static CancelableRequest<Object> sendRequest(UnicornAttachment request, String account, boolean oneWay) {
        CancelableRequest<Object> future = new CancelableRequest<>();
        UnicornManager.getInstance().getServiceDesk().receive(account, AttachmentParser.getInstance().toJson(request),
                oneWay ? null : future);
        return future;
    }

    /**
     * The service's message type from the message's extras: 2 marks a service message that wants a
     * receipt; 0 when none is given.
     */
    public static int getMessageType(IMMessage message) {
        String type = JSONHelper.getString(message.getExtension(), "type");
        return type == null ? 0 : Integer.parseInt(type);
    }
}
