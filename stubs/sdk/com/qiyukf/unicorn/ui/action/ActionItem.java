// Stand-in for the customer-service SDK's title-bar action of the chat screen.
package com.qiyukf.unicorn.ui.action;

public class ActionItem {

    public enum ActionType {
        PRODUCT, EVALUATION, RECONNECT, CLOSE, HIDE_KEYBOARD
    }

    private final ActionType type;
    private final String title;
    private final String url;
    private final boolean enabled;

    public ActionItem(ActionType type) {
        this(type, true);
    }

    public ActionItem(ActionType type, boolean enabled) {
        this(type, null, null, enabled);
    }

    public ActionItem(ActionType type, String title, String url, boolean enabled) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.enabled = enabled;
    }

    public ActionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
