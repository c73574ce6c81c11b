// Stand-in for the customer-service SDK's login: identifies the app's user to the service desk,
// keeps the account the desk gives and reports LOGINED on the login state feed.
package com.qiyukf.unicorn.account;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.AuthServiceObserver;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.storage.SessionPrefs;

public class AccountManager {

    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * The same user stays logged in while the profile is updated; another user logs in anew.
     */
    public void login(final YSFUserInfo userInfo) {
        if (!TextUtils.equals(userInfo.userId, SessionPrefs.getCurrentUser())) {
            loggedIn = false;
        }
        UnicornManager.getInstance().getServiceDesk().login(userInfo.userId, userInfo.data)
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String account, Throwable exception) {
                        if (code == 200) {
                            SessionPrefs.setAccount(account);
                            SessionPrefs.setCurrentUser(userInfo.userId);
                            loggedIn = true;
                            NIMClient.getService(AuthServiceObserver.class).notifyOnlineStatus(StatusCode.LOGINED);
                        }
                    }
                });
    }
}
