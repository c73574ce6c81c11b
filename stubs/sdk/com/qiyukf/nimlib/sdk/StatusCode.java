// Stand-in for the messaging SDK's login states.
package com.qiyukf.nimlib.sdk;

public enum StatusCode {
    /**
     * Only three login states; the SDK's enum has more, such as NET_BROKEN and CONNECTING.
     */
    UNLOGIN, LOGINED, KICKOUT;

    /**
     * Kicked out: no automatic login follows.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }

    public boolean shouldReLogin() {
        return false;
    }
}
