// Stand-in for the messaging SDK's login service: keeps the online mode the SDK asks for.
package com.qiyukf.nimlib.sdk.auth;

public class AuthService {

    private int onlineMode;

    public void setOnlineMode(int mode) {
        onlineMode = mode;
    }
}
