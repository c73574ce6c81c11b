// Stand-in for the customer-service SDK's chat-ending options: may the user close the session,
// may the user quit the queue, and the text of the queue menu.
package com.qiyukf.unicorn.api.lifecycle;

import java.io.Serializable;

public class SessionLifeCycleOptions implements Serializable {

    private boolean closeEnabled;
    private boolean queueMenuEnabled;
    private String queueMenuTitle;
    private SessionLifeCycle lifeCycle;

    public SessionLifeCycleOptions setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
        return this;
    }

    public SessionLifeCycleOptions setQueueMenuEnabled(boolean enabled) {
        queueMenuEnabled = enabled;
        return this;
    }

    public SessionLifeCycleOptions setQueueMenuTitle(String title) {
        queueMenuTitle = title;
        return this;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public boolean isQueueMenuEnabled() {
        return queueMenuEnabled;
    }

    public String getQueueMenuTitle() {
        return queueMenuTitle;
    }

    /**
     * The host's hook, or null when the host gave none.
     */
    public SessionLifeCycle getLifeCycle() {
        return lifeCycle;
    }
}
