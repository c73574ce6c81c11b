// Stand-in for the customer-service SDK's session centre: the status of each session and the
// service's system notices, shown as a toast.
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.protocol.attach.notification.SystemNotifyAttachment;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionCenter {

    private final Map<String, SessionStatusEnum> statuses = new HashMap<>();

    public void notifySessionStatus(String account, SessionStatusEnum status) {
        statuses.put(account, status);
    }

    public void onSystemNotify(SystemNotifyAttachment notification) {
        ToastUtil.showToast(notification.getMessage());
    }

    /**
     * The stand-in shows the tips of every session.
     */
    public boolean isTipDisabled(String account) {
        return false;
    }
}
