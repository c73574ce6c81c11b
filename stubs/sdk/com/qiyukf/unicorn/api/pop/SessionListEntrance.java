// Stand-in for the customer-service SDK's session-list button on the chat screen.
package com.qiyukf.unicorn.api.pop;

import java.io.Serializable;

public class SessionListEntrance implements Serializable {

    public enum Position {
        TOP_LEFT, TOP_RIGHT
    }

    private final Position position;
    private final int iconResId;

    public SessionListEntrance(Position position, int iconResId) {
        this.position = position;
        this.iconResId = iconResId;
    }

    public Position getPosition() {
        return position;
    }

    public int getIconResId() {
        return iconResId;
    }
}
