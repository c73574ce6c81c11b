/*
 * Tracks customer-service consult sessions and queue places for the Ysf session type, driven by IM
 * SDK callbacks. The constructor registers an attachment parser, three observers and a view holder
 * for each attachment class. Custom notifications then update the sessions and queueInfos maps,
 * per-session timeout tasks in pendingTasks, and repeating queue polls, all scheduled on one
 * main-looper Handler. tryConsult sends a staff request and parks a timeout task; a session result
 * notification later reaches onSessionResult, which moves the session into sessions or queueInfos
 * and reports its status to the session center. checkAuthIdle sets online mode 0 once the online
 * flag is false and both maps are empty.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.nimlib.util.NetworkUtil;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.analytics.AnalyticsReporter;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.PopMessageStore;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.GroupSelectAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.NoticeAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.QueueStatusAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionResultAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionTimeAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SystemNotifyAttachment;
import com.qiyukf.unicorn.protocol.attach.request.ClientFormAttachment;
import com.qiyukf.unicorn.protocol.attach.request.ClientMessageAttachment;
import com.qiyukf.unicorn.protocol.attach.request.ClientNoticeAttachment;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationTemplate;
import com.qiyukf.unicorn.protocol.attach.request.QueueQueryRequest;
import com.qiyukf.unicorn.protocol.attach.request.SessionAckRequest;
import com.qiyukf.unicorn.protocol.attach.request.StaffRequest;
import com.qiyukf.unicorn.protocol.attach.template.action.ActionCardTemplate;
import com.qiyukf.unicorn.protocol.attach.template.action.ActionTextTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.ButtonTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.CardTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.DetailTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.ImageTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.LinkTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.ListTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.OrderTemplate;
import com.qiyukf.unicorn.protocol.attach.template.content.TextTemplate;
import com.qiyukf.unicorn.stats.ConsultStats;
import com.qiyukf.unicorn.stats.QueueStats;
import com.qiyukf.unicorn.storage.SessionPrefs;
import com.qiyukf.unicorn.ui.viewholder.ClientFormViewHolder;
import com.qiyukf.unicorn.ui.viewholder.ClientMessageViewHolder;
import com.qiyukf.unicorn.ui.viewholder.ClientNoticeViewHolder;
import com.qiyukf.unicorn.ui.viewholder.EvaluationTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.GroupSelectViewHolder;
import com.qiyukf.unicorn.ui.viewholder.NoticeViewHolder;
import com.qiyukf.unicorn.ui.viewholder.SessionResultViewHolder;
import com.qiyukf.unicorn.ui.viewholder.SessionTimeViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.ActionCardViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.ButtonTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.CardTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.DetailTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.ImageTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.LinkTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.ListTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.OrderTemplateViewHolder;
import com.qiyukf.unicorn.ui.viewholder.template.TextTemplateViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionManager {

    /**
     * Handler on the main looper. Every timeout task, delayed result and queue poll is posted
     * here, so clearAll can cancel all of them with one call.
     */
    private Handler handler;

    private AttachmentParser attachmentParser;

    /**
     * Sessions that got a 200 result, keyed by session id. Having an entry here makes
     * getSessionStatus report IN_SESSION, and this map is checked before queueInfos.
     */
    private Map<String, SessionInfo> sessions;

    /**
     * Timeout task per session id, put in by tryConsult. A key being present is what isTaskPending
     * reports, and it stops tryConsult from sending a second request for that session.
     */
    private Map<String, Runnable> pendingTasks;

    /**
     * Last value given to setOnline. It is one flag for the whole manager, and while it is true
     * checkAuthIdle never lowers the online mode.
     */
    private boolean online;

    private ConsultStats consultStats;

    private QueueStats queueStats;

    /**
     * Queue data per session id from a 203 result. An entry may own a repeating query task that
     * must be cancelled when the entry goes, which removeQueueInfo does.
     */
    private Map<String, QueueInfo> queueInfos;

    /**
     * Set by setConsultSource and read by tryConsult for target ids and request fields. May be
     * null, in which case both target ids start at 0.
     */
    private ConsultSource consultSource;

    /**
     * Product details per session id; getProductDetail returns null for an id that was never set.
     */
    private Map<String, ProductDetail> productDetails = new HashMap<>();

    /**
     * Product tags per session id; getProductTags returns null for an id that was never set.
     */
    private Map<String, List<SessionResultAttachment.Tag>> productTags = new HashMap<>();

    private SessionDispatcher sessionDispatcher;

    /**
     * Called by tryConsult after a request is sent; may be null.
     */
    private ConsultListener listener;

    /**
     * Handles custom notifications by attachment type. Notifications for other session types, or
     * without an attachment, are dropped before the switch, and unknown types fall through to the
     * default case.
     */
    private Observer<CustomNotification> customNotifyObserver = new Observer<CustomNotification>() {

        @Override
        public void onEvent(CustomNotification msg) {
            if (msg.getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }

            UnicornAttachment attachment = msg.getAttachment();
            if (attachment == null) {
                return;
            }

            long timetag = msg.getTime();
            String sessionId = msg.getSessionId();

            switch (attachment.getType()) {
                // Type 2 carries a session result. Only code 200 is applied at once; any other
                // code is applied 1000 ms later through DelayedResultTask.
                case 2: {
                    SessionResultAttachment resultAttachment = (SessionResultAttachment) attachment;
                    if (resultAttachment.getCode() == 200) {
                        onSessionResult(sessionId, resultAttachment);
                    } else {
                        handler.postDelayed(new DelayedResultTask(sessionId, resultAttachment), 1000l);
                    }
                }

                break;

                case 15:
                    QueueStatusAttachment queueStatus = (QueueStatusAttachment) attachment;
                    // Code 200 refreshes an existing queue entry and moves its next poll to 10000
                    // ms from now, so each status keeps the poll chain going. A status for a
                    // session with no queue entry changes nothing.
                    if (queueStatus.getCode() == 200) {
                        QueueInfo queueInfo = queueInfos.get(sessionId);
                        if (queueInfo != null) {
                            queueInfo.startTime = queueStatus.getStartTime();
                            queueInfo.position = queueStatus.getPosition();
                            queueInfo.transferable = queueStatus.isTransferable();
                            queueInfo.groupName = queueStatus.getGroupName();
                            scheduleQueueQuery(sessionId, 10 * 1000l);
                        }
                    } else if (queueStatus.getCode() == 302) {
                        removeQueueInfo(sessionId);
                        UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.NONE);
                    } else {
                        removeQueueInfo(sessionId);
                    }

                    break;

                case 6:
                    SessionCloseAttachment closeAttachment = (SessionCloseAttachment) attachment;

                    // The session is removed before checkAuthIdle, so an empty map can lower the
                    // online mode. sessionDispatcher hears only close type 1, but NONE is reported
                    // for every close.
                    sessions.remove(sessionId);
                    checkAuthIdle();

                    if (closeAttachment.getCloseType() == 1) {
                        sessionDispatcher.onSessionClosed(timetag, sessionId, closeAttachment);
                    }

                    UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.NONE);

                    break;

                case 502:
                    SystemNotifyAttachment notification = (SystemNotifyAttachment) attachment;
                    UnicornManager.getSessionCenter().onSystemNotify(notification);

                    break;

                case 90:
                    GroupSelectAttachment groupSelect = (GroupSelectAttachment) attachment;
                    // A group selection ends the wait for a result, so the timeout task is
                    // cancelled and removed before it can post a timeout result.
                    Runnable pendingTask = pendingTasks.remove(sessionId);
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }

                    // A fixed label and the group logo are recorded under this session's group
                    // account, and queue stats take the attachment's stats info.
                    consultStats.record(ConsultStats.getGroupAccount(sessionId), "客服分组", groupSelect.getLogo());
                    queueStats.update(groupSelect.getStatsInfo());

                    // If the last stored message is already a group selection, its attachment is
                    // replaced in place. Otherwise a new incoming, successful message from the
                    // group account is saved with the notification time.
                    IMMessage message = findSessionMessage(sessionId);
                    if (message != null) {
                        message.setAttachment(groupSelect);
                        NIMClient.getService(MsgService.class).updateMessageToLocal(message, true);
                    } else {
                        message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Ysf, groupSelect);
                        message.setDirect(MsgDirectionEnum.In);
                        message.setStatus(MsgStatusEnum.success);
                        message.setTime(timetag);
                        message.setFromAccount(ConsultStats.getGroupAccount(sessionId));
                        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
                    }

                    UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.NONE);

                    break;

                case 163:
                    AnalyticsReporter.report();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Forwards status changes of Ysf messages to SessionDispatcher; messages of other session
     * types are ignored.
     */
    private Observer<IMMessage> messageObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {
            if (message.getSessionType() == SessionTypeEnum.Ysf) {
                SessionDispatcher.onMessage(message);
            }
        }
    };

    /**
     * Handles each received batch. The session type of the first message decides for the whole
     * batch, and after the loop only the first message is passed to SessionDispatcher.
     */
    private Observer<List<IMMessage>> messageListObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages.get(0).getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }

            for (IMMessage msg : messages) {
                // A result message updates consult stats, the saved last staff name and queue
                // stats. A later message in the same batch whose session has no entry in sessions
                // then falls back to this saved name.
                if (msg.getAttachment() instanceof SessionResultAttachment) {
                    SessionResultAttachment resultAttachment = (SessionResultAttachment) msg.getAttachment();
                    consultStats.record(resultAttachment.getStaffName(), resultAttachment.getStaffAvatar(),
                        resultAttachment.getStaffExtra());
                    SessionPrefs.setLastStaffName(resultAttachment.getStaffName());
                    queueStats.update(resultAttachment.getStatsInfo());
                }

                int messageType = SessionMessenger.getMessageType(msg);
                // Incoming messages other than group selections get a sender account. Type 2
                // always uses the session's default account. Other types use the live session's
                // staff name, otherwise the saved last staff name, and the default account if that
                // is empty. Example: no entry in sessions and an empty saved name gives the
                // default account.
                if (msg.getDirect() == MsgDirectionEnum.In && !(msg.getAttachment() instanceof GroupSelectAttachment)) {
                    SessionInfo sessionInfo = sessions.get(msg.getSessionId());
                    String staffName;
                    if (messageType == 2) {
                        staffName = ConsultStats.getDefaultAccount(msg.getSessionId());
                    } else {
                        if (sessionInfo == null) {
                            staffName = SessionPrefs.getLastStaffName();
                        } else {
                            staffName = sessionInfo.staffName;
                        }

                        if (TextUtils.isEmpty(staffName)) {
                            staffName = ConsultStats.getDefaultAccount(msg.getSessionId());
                        }
                    }
                    msg.setFromAccount(staffName);
                    NIMClient.getService(MsgService.class).updateMessageToLocal(msg, false);
                }

                // Each incoming type 2 message is acknowledged with the msgSessionId read from
                // msg.getExtension(), and that id is saved as the last message session id.
                if (msg.getDirect() == MsgDirectionEnum.In && messageType == 2) {
                    String sessionId = JSONHelper.getString(msg.getExtension(), "msgSessionId");
                    SessionMessenger.sendRequest(new SessionAckRequest(sessionId, 1), msg.getSessionId(), true);
                    SessionPrefs.setLastMessageSessionId(sessionId);
                }

                // Session time attachments get the start time from sessions, or 0 when the session
                // is not live.
                if (msg.getAttachment() instanceof SessionTimeAttachment) {
                    ((SessionTimeAttachment) msg.getAttachment()).setSessionTime(getSessionTime(msg.getSessionId()));
                    NIMClient.getService(MsgService.class).updateMessageToLocal(msg, false);
                }
            }

            SessionDispatcher.onMessage(messages.get(0));
        }
    };

    /**
     * All maps and helpers are created before the observers are registered, since each observer
     * reads them.
     */
    public SessionManager(Context context) {
        handler = new Handler(context.getMainLooper());
        attachmentParser = AttachmentParser.getInstance();
        sessions = new HashMap<>();
        pendingTasks = new HashMap<>();
        consultStats = new ConsultStats();
        queueStats = new QueueStats();
        queueInfos = new HashMap<>();
        sessionDispatcher = new SessionDispatcher();

        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(attachmentParser);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotifyObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageListObserver, true);

        // Maps each attachment class to the view holder that renders it; ActionTextTemplate reuses
        // TextTemplateViewHolder.
        MsgViewHolderFactory.register(SessionResultAttachment.class, SessionResultViewHolder.class);
        MsgViewHolderFactory.register(ClientMessageAttachment.class, ClientMessageViewHolder.class);
        MsgViewHolderFactory.register(EvaluationTemplate.class, EvaluationTemplateViewHolder.class);
        MsgViewHolderFactory.register(SessionTimeAttachment.class, SessionTimeViewHolder.class);
        MsgViewHolderFactory.register(GroupSelectAttachment.class, GroupSelectViewHolder.class);
        MsgViewHolderFactory.register(ClientNoticeAttachment.class, ClientNoticeViewHolder.class);
        MsgViewHolderFactory.register(ClientFormAttachment.class, ClientFormViewHolder.class);
        MsgViewHolderFactory.register(NoticeAttachment.class, NoticeViewHolder.class);
        MsgViewHolderFactory.register(CardTemplate.class, CardTemplateViewHolder.class);
        MsgViewHolderFactory.register(ListTemplate.class, ListTemplateViewHolder.class);
        MsgViewHolderFactory.register(ImageTemplate.class, ImageTemplateViewHolder.class);
        MsgViewHolderFactory.register(LinkTemplate.class, LinkTemplateViewHolder.class);
        MsgViewHolderFactory.register(ButtonTemplate.class, ButtonTemplateViewHolder.class);
        MsgViewHolderFactory.register(DetailTemplate.class, DetailTemplateViewHolder.class);
        MsgViewHolderFactory.register(OrderTemplate.class, OrderTemplateViewHolder.class);
        MsgViewHolderFactory.register(TextTemplate.class, TextTemplateViewHolder.class);
        MsgViewHolderFactory.register(ActionCardTemplate.class, ActionCardViewHolder.class);
        MsgViewHolderFactory.register(ActionTextTemplate.class, TextTemplateViewHolder.class);
    }

    /**
     * Does nothing when the session has no queue entry. The query runnable is made once per entry
     * and reused. Removing it before posting keeps at most one poll queued per session, so a later
     * call resets the wait instead of adding a second poll. Example: delay 0 from setOnline runs
     * the query on the handler's next turn.
     */
    private void scheduleQueueQuery(final String sessionId, long delay) {
        QueueInfo queueInfo = queueInfos.get(sessionId);
        if (queueInfo != null) {
            if (queueInfo.queryTask == null) {
                queueInfo.queryTask = new Runnable() {

                    @Override
                    public void run() {
                        // Each poll sends a queue query for the current user; scheduling the next
                        // poll is left to the 200 queue status branch.
                        QueueQueryRequest queueQuery = new QueueQueryRequest();
                        queueQuery.setUser(SessionPrefs.getCurrentUser());
                        SessionMessenger.sendRequest(queueQuery, sessionId, false);
                    }
                };
            }

            handler.removeCallbacks(queueInfo.queryTask);
            handler.postDelayed(queueInfo.queryTask, delay);
        }
    }

    /**
     * Cancels and removes the session's timeout task first, for every result code, so the pending
     * state ends here even for codes that are neither 200, 201 nor 203.
     */
    private void onSessionResult(String sessionId, SessionResultAttachment attachment) {
        Runnable pendingTask = pendingTasks.remove(sessionId);
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        int resultCode = attachment.getCode();
        if (resultCode == 200) {
            // Code 200 goes online and replaces any SessionInfo for this id with one built from
            // the attachment. The evaluation config goes to the dispatcher and to prefs, and prefs
            // also get the start time, flag 0 and status 1.
            NIMClient.getService(AuthService.class).setOnlineMode(1);
            SessionInfo sessionInfo = new SessionInfo(attachment.getStartTime());
            sessionInfo.staffName = attachment.getStaffName();
            sessionInfo.staffAvatar = attachment.getStaffAvatar();
            sessionInfo.staffTitle = attachment.getStaffTitle();
            sessionInfo.state = attachment.getState();
            sessionInfo.mode = attachment.getMode();
            sessionInfo.staffId = attachment.getStaffId();
            sessionInfo.staffNick = attachment.getStaffNick();
            sessions.put(sessionId, sessionInfo);
            EvaluationConfig config = attachment.getConfig();
            sessionDispatcher.setConfig(sessionId, config);
            SessionPrefs.saveSessionConfig(sessionId, config);
            sendTipMessage(sessionId);
            UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.IN_SESSION);
            SessionPrefs.saveSessionStartTime(sessionId, sessionInfo.startTime);
            SessionPrefs.saveSessionFlag(sessionId, 0);
            SessionPrefs.saveSessionStatus(sessionId, 1);
        } else {
            // Codes 201 and 203 update queue stats and drop any live session.
            if (resultCode == 201 || resultCode == 203) {
                queueStats.update(attachment.getStatsInfo());
                sessions.remove(sessionId);
            }

            // Code 203 also goes online, stores a queue entry from the attachment and starts
            // polling after 10000 ms, then reports IN_QUEUE.
            if (resultCode == 203) {
                NIMClient.getService(AuthService.class).setOnlineMode(1);
                QueueInfo queueInfo = new QueueInfo(attachment.getStartTime(),
                    attachment.getQueuePosition(), attachment.isTransferable(), attachment.getGroupName());
                queueInfos.put(sessionId, queueInfo);
                scheduleQueueQuery(sessionId, 10 * 1000l);
                sendTipMessage(sessionId);
                UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.IN_QUEUE);
            }
        }

        // Codes 200 and 201 drop any queue entry and its poll. This runs after the 200 branch, so
        // a session that was queued leaves the queue once it is live.
        if (resultCode == 200 || resultCode == 201) {
            removeQueueInfo(sessionId);
        }

        // For every result code, the dispatcher's stored message for this session is reset to
        // null.
        sessionDispatcher.setSessionMessage(sessionId, (IMMessage) null);
    }

    /**
     * Returns the last stored message only when it is a group selection whose isSelectable is
     * true. findSessionMessage already guarantees a GroupSelectAttachment, so the cast cannot
     * fail.
     */
    public static IMMessage getSessionMessage(String sessionId) {
        IMMessage message = findSessionMessage(sessionId);
        return message != null
            && ((GroupSelectAttachment) message.getAttachment()).isSelectable() ? message : null;
    }

    /**
     * Example: online false with both maps empty sets online mode 0. One entry in either map, or
     * online true, leaves the mode as it is. This method never sets mode 1.
     */
    private void checkAuthIdle() {
        if (!online && sessions.size() == 0 && queueInfos.size() == 0) {
            NIMClient.getService(AuthService.class).setOnlineMode(0);
        }
    }

    /**
     * Skips sessions whose tips are disabled. Otherwise it saves the pop store's last message for
     * the session again, or a new empty tips message with status success and the current time when
     * there is none.
     */
    private static void sendTipMessage(String sessionId) {
        if (UnicornManager.getSessionCenter().isTipDisabled(sessionId)) {
            return;
        }

        IMMessage prevTipMsg = PopMessageStore.queryLastMessage(sessionId);
        if (prevTipMsg == null) {
            prevTipMsg = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.Ysf,
                System.currentTimeMillis());
            prevTipMsg.setStatus(MsgStatusEnum.success);
            prevTipMsg.setMsgType(MsgTypeEnum.tips.getValue());
            prevTipMsg.setContent("");
        }

        PopMessageStore.saveLastMessage(prevTipMsg);
    }

    /**
     * Returns the last stored Ysf message only when its attachment is a GroupSelectAttachment. It
     * returns null otherwise, including when the query throws.
     */
    private static IMMessage findSessionMessage(String sessionId) {
        IMMessage message = null;
        try {
            message = NIMClient.getService(MsgService.class).queryLastMessage(sessionId, SessionTypeEnum.Ysf);
        } catch (Exception e) {
            // a failed query counts as no message
        }

        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof GroupSelectAttachment)) {
            return null;
        }

        return message;
    }

    /**
     * The query task does not check queueInfos itself, so removing an entry without cancelling its
     * task would leave a queued poll that still sends a query.
     */
    private void removeQueueInfo(String sessionId) {
        QueueInfo queueInfo = queueInfos.remove(sessionId);
        if (queueInfo != null && queueInfo.queryTask != null) {
            handler.removeCallbacks(queueInfo.queryTask);
        }
    }

    /**
     * 0 means no queue entry; tryConsult requires 0 before it sends a new request.
     */
    public int getQueuePosition(String sessionId) {
        QueueInfo info = queueInfos.get(sessionId);
        return info == null ? 0 : info.position;
    }

    public ConsultStats getConsultStats() {
        return consultStats;
    }

    public void setConsultSource(ConsultSource source) {
        consultSource = source;
    }

    public void setListener(ConsultListener listener) {
        this.listener = listener;
    }

    public void setProductDetail(String sessionId, ProductDetail detail) {
        productDetails.put(sessionId, detail);
    }

    public void setProductTags(String sessionId, List<SessionResultAttachment.Tag> tags) {
        productTags.put(sessionId, tags);
    }

    /**
     * The online flag is shared by all sessions, while the poll change applies only to the given
     * session. true restarts its poll with delay 0; false cancels the queued poll but keeps the
     * entry.
     */
    public void setOnline(String sessionId, boolean online) {
        this.online = online;
        checkAuthIdle();

        if (queueInfos.containsKey(sessionId)) {
            if (online) {
                scheduleQueueQuery(sessionId, 0);
            } else {
                QueueInfo queueInfo = queueInfos.get(sessionId);
                if (queueInfo != null && queueInfo.queryTask != null) {
                    handler.removeCallbacks(queueInfo.queryTask);
                }
            }
        }
    }

    /**
     * Target ids come from consultSource and are overridden by customInfo when it is given. With a
     * live session, a non-zero target that differs from the stored ids forces a request. Otherwise
     * a request goes out only when there is no live session, or it has state 1 and online is true,
     * no timeout is pending and the queue position is 0. An empty session id sends nothing.
     */
    public boolean tryConsult(String sessionId, boolean online, GroupSelectAttachment.Option customInfo) {
        boolean doQuitAndConsult = false;
        if (!TextUtils.isEmpty(sessionId)) {
            long staffId = consultSource == null ? 0 : consultSource.staffId;
            long groupId = consultSource == null ? 0 : consultSource.groupId;
            if (customInfo != null) {
                staffId = customInfo.getStaffId();
                groupId = customInfo.getGroupId();
            }

            SessionInfo sessionInfo = sessions.get(sessionId);
            if (sessionInfo != null) {
                if (groupId != 0 && groupId != sessionInfo.staffId) {
                    doQuitAndConsult = true;
                } else if (staffId != 0 && staffId != sessionInfo.staffNick) {
                    doQuitAndConsult = true;
                }
            }

            // Example: no live session, no pending task and no queue entry gives true, and a
            // request is sent. An immediate second call sends nothing but still returns true,
            // because the first task is now pending.
            if (!doQuitAndConsult) {
                doQuitAndConsult = (sessionInfo == null || (sessionInfo.state == 1 && online))
                    && !isTaskPending(sessionId)
                    && getQueuePosition(sessionId) == 0;
            }
        }

        if (doQuitAndConsult) {
            // The timeout task goes into pendingTasks before the request is sent, so isTaskPending
            // is already true when this method returns. It stays there until onSessionResult, a
            // group-select notification or clearAll removes it. The delay is 15000 ms or 3000 ms,
            // depending on the shown check.
            SessionRequestTask task = new SessionRequestTask(sessionId, consultSource);
            pendingTasks.put(sessionId, task);
            handler.postDelayed(task,
                NetworkUtil.isNetAvailable(UnicornManager.getContext()) ? 15000 : 3000);
            // Any queue entry and its poll are dropped before the request, so the session is not
            // counted as queued while it waits for the result.
            removeQueueInfo(sessionId);

            StaffRequest requestSession = new StaffRequest();
            requestSession.setPackageName(UnicornManager.getContext().getPackageName());
            requestSession.setOnline(online ? 1 : 0);
            if (consultSource != null) {
                requestSession.setSourceUri(consultSource.sourceUri);
                requestSession.setSourceTitle(consultSource.sourceTitle);
                requestSession.setCustom(consultSource.custom);
                requestSession.setStaffId(consultSource.staffId);
                requestSession.setGroupId(consultSource.groupId);
                requestSession.setSourceType(consultSource.sourceType);
                // The switch flag is set only when consultSource names a staff or group, asks to
                // switch, and getSessionState is not 1; it is 0 when there is no live session.
                if ((consultSource.staffId != 0 || consultSource.groupId != 0)
                    && consultSource.switchToStaff
                    && getSessionState(sessionId) != 1) {
                    requestSession.setSwitchToStaff();
                }
                requestSession.setExtra(consultSource.extra);
            }
            requestSession.setPlatform("Android");
            // Example: BRAND "brand" and RELEASE "14" give "brand$$14".
            requestSession.setDeviceInfo(
                android.os.Build.BRAND + "$$" + android.os.Build.VERSION.RELEASE);
            requestSession.setClientInfo(NIMClient.getClientInfo());
            requestSession.setDefaults();
            // customInfo values are set last, so they replace the group id, staff id and custom
            // value taken from consultSource.
            if (customInfo != null) {
                requestSession.setGroupId(customInfo.getGroupId());
                requestSession.setStaffId(customInfo.getStaffId());
                requestSession.setCustom(customInfo.custom);
            }
            SessionMessenger.sendRequest(requestSession, sessionId, false);

            // After sending, the live session is dropped and NONE is reported, so getSessionStatus
            // gives NONE until a result arrives. The listener receives the two-argument callback.
            sessions.remove(sessionId);
            UnicornManager.getSessionCenter().notifySessionStatus(sessionId, SessionStatusEnum.NONE);
            if (listener != null) {
                listener.onConsultEnded(sessionId, customInfo);
            }
        }

        // True both when a request was just sent and when an earlier request is still waiting for
        // its result.
        return isTaskPending(sessionId);
    }

    public SessionDispatcher getSessionDispatcher() {
        return sessionDispatcher;
    }

    public QueueInfo getQueueInfo(String sessionId) {
        return queueInfos.get(sessionId);
    }

    /**
     * 0 when the session is not live.
     */
    public long getSessionTime(String sessionId) {
        SessionInfo sessionInfo = sessions.get(sessionId);
        return sessionInfo == null ? 0 : sessionInfo.startTime;
    }

    /**
     * True while any session is live or queued; a pending request alone does not count.
     */
    public boolean hasActiveSessions() {
        return !sessions.isEmpty() || !queueInfos.isEmpty();
    }

    /**
     * removeCallbacksAndMessages(null) cancels everything posted on the handler: timeouts, delayed
     * results and polls. The online flag, product maps and online mode are left unchanged.
     */
    public void clearAll() {
        sessions.clear();
        handler.removeCallbacksAndMessages(null);
        pendingTasks.clear();
        queueInfos.clear();
    }

    public boolean isTaskPending(String sessionId) {
        return pendingTasks.containsKey(sessionId);
    }

    /**
     * A live session wins over a queue entry for the same id.
     */
    public SessionStatusEnum getSessionStatus(String sessionId) {
        if (sessions.containsKey(sessionId)) {
            return SessionStatusEnum.IN_SESSION;
        } else if (queueInfos.containsKey(sessionId)) {
            return SessionStatusEnum.IN_QUEUE;
        }

        return SessionStatusEnum.NONE;
    }

    public ConsultListener getListener() {
        return listener;
    }

    /**
     * tryConsult calls only the two-argument form.
     */
    public interface ConsultListener {

        void onConsultEnded(String sessionId);

        void onConsultEnded(String sessionId, GroupSelectAttachment.Option customInfo);
    }

    /**
     * Data from a 200 result, kept while the session is live. startTime feeds getSessionTime and
     * session time messages, and state and mode feed getSessionState and isSessionReady.
     */
    private static final class SessionInfo {

        public long startTime;

        public String staffName;

        public String staffAvatar;

        public String staffTitle;

        public int state;

        public int mode;

        public long staffId;

        public long staffNick;

        public SessionInfo(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Queue data from a 203 result, refreshed by 200 queue status notifications. queryTask is
     * created on the first poll and reused afterwards.
     */
    public static final class QueueInfo {

        private long startTime;

        /**
         * Created by scheduleQueueQuery; cancelled by removeQueueInfo, by setOnline(false) or by
         * clearAll.
         */
        private Runnable queryTask;

        /**
         * Set from the 203 result and then from each 200 queue status; read by getQueuePosition.
         */
        private int position;

        private boolean transferable;

        private String groupName;

        public QueueInfo(long startTime, int position, boolean transferable, String groupName) {
            this.startTime = startTime;
            this.position = position;
            this.transferable = transferable;
            this.groupName = groupName;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getPosition() {
            return position;
        }

        public boolean isTransferable() {
            return transferable;
        }

        public String getGroupName() {
            return groupName;
        }
    }

    /**
     * 0 when the session is not live.
     */
    public int getSessionState(String sessionId) {
        SessionInfo sessionInfo = sessions.get(sessionId);
        return sessionInfo == null ? 0 : sessionInfo.state;
    }

    public ProductDetail getProductDetail(String sessionId) {
        return productDetails.get(sessionId);
    }

    public List<SessionResultAttachment.Tag> getProductTags(String sessionId) {
        return productTags.get(sessionId);
    }

    /**
     * True only for a live session whose state and mode are both 1.
     */
    public boolean isSessionReady(String sessionId) {
        SessionInfo sessionInfo = sessions.get(sessionId);
        return sessionInfo == null ? false
            : sessionInfo.state == 1 && sessionInfo.mode == 1;
    }

    /**
     * Runs when no result has arrived within the tryConsult delay. It builds a session result
     * marked as timed out for the session and passes it on as a notification from the service.
     */
    private final class SessionRequestTask implements Runnable {

        private String sessionId;

        private ConsultSource source;

        private SessionRequestTask(String sessionId, ConsultSource source) {
            this.sessionId = sessionId;
            this.source = source;
        }

        @Override
        public void run() {
            // The notification is stamped with the current time and carries the timeout result
            // serialized by the shared parser.
            SessionResultAttachment timeoutResult = new SessionResultAttachment();
            timeoutResult.markTimeout();
            timeoutResult.setSessionId(sessionId);

            NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(new CustomNotification(sessionId,
                SessionTypeEnum.Ysf, System.currentTimeMillis(), AttachmentParser.getInstance().toJson(timeoutResult)));
        }
    }

    /**
     * Holds a non-200 result for the 1000 ms delay set in customNotifyObserver, then applies it
     * through onSessionResult. It is not put in pendingTasks, so isTaskPending ignores it, but
     * clearAll still cancels it.
     */
    private final class DelayedResultTask implements Runnable {

        final String sessionId;

        final SessionResultAttachment result;

        DelayedResultTask(String sessionId, SessionResultAttachment result) {
            this.sessionId = sessionId;
            this.result = result;
        }

        @Override
        public void run() {
            onSessionResult(sessionId, result);
        }
    }
}
