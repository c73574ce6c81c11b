// Stand-in for the customer-service SDK's core: holds the options, the managers and the service
// desk the SDK talks to.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nim.uikit.common.media.audio.AudioViewHolder;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.server.ServiceDesk;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.evaluation.EvaluationManager;
import com.qiyukf.unicorn.protocol.attach.request.ProductAttachment;
import com.qiyukf.unicorn.session.SessionCenter;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.stats.QueueStats;
import com.qiyukf.unicorn.storage.SessionPrefs;
import com.qiyukf.unicorn.ui.viewholder.ProductViewHolder;

public final class UnicornManager {

    private static UnicornManager instance;

    private final Context context;
    private final ServiceDesk desk;
    private YSFOptions options;
    private final AccountManager accountManager = new AccountManager();
    private final SessionCenter sessionCenter = new SessionCenter();
    private final EvaluationManager evaluationManager = new EvaluationManager();
    private final QueueStats queueStats = new QueueStats();
    private SessionManager sessionManager;

    private UnicornManager(Context context, ServiceDesk desk, YSFOptions options) {
        this.context = context;
        this.desk = desk;
        setOptions(options);
    }

    /**
     * Starts the SDK afresh: services, observers and managers are new.
     */
    public static void init(Context context, ServiceDesk desk, YSFOptions options) {
        NIMClient.reset();
        instance = new UnicornManager(context.getApplicationContext(), desk, options);
        instance.sessionManager = new SessionManager(instance.context);
        MsgViewHolderFactory.register(AudioAttachment.class, AudioViewHolder.class);
        MsgViewHolderFactory.register(ProductAttachment.class, ProductViewHolder.class);
    }

    public static UnicornManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static YSFOptions getConfig() {
        return instance.options;
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static AccountManager getAccountManager() {
        return instance.accountManager;
    }

    public static SessionCenter getSessionCenter() {
        return instance.sessionCenter;
    }

    public static QueueStats getQueueStats() {
        return instance.queueStats;
    }

    public void setOptions(YSFOptions options) {
        this.options = options == null ? new YSFOptions() : options;
    }

    public ServiceDesk getServiceDesk() {
        return desk;
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }

    /**
     * The id of the account's latest session, its start time; 0 before any session.
     */
    public long getCurrentSessionId(String account) {
        return SessionPrefs.getSessionStartTime(account);
    }
}
