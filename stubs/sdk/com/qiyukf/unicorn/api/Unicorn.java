// Stand-in for the customer-service SDK's public entry.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qiyukf.server.ServiceDesk;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.ui.fragment.ConsultFragment;

public final class Unicorn {

    private Unicorn() {
    }

    /**
     * Starts the SDK on the given service desk.
     */
    public static void init(Context context, ServiceDesk desk, YSFOptions options) {
        UnicornManager.init(context, desk, options);
    }

    public static void updateOptions(YSFOptions options) {
        UnicornManager.getInstance().setOptions(options);
    }

    /**
     * Identifies the user to the service; the login state feed reports LOGINED once it answered.
     */
    public static void setUserInfo(YSFUserInfo userInfo) {
        UnicornManager.getAccountManager().login(userInfo);
    }

    /**
     * The chat screen, configured before it is attached.
     */
    public static ConsultFragment newServiceFragment(String title, ConsultSource source, ViewGroup actionContainer) {
        ConsultFragment fragment = new ConsultFragment();
        fragment.configure(title, source, actionContainer);
        return fragment;
    }
}
