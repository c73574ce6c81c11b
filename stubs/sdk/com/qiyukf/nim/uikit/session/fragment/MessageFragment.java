// Stand-in for the UI kit's chat screen: the tips line, the session's messages (each shown by the
// view holder of its attachment kind), the product tags and the input row. It loads the session's
// stored messages, appends those the service sends and the user's own, and redraws a message that
// changed.
package com.qiyukf.nim.uikit.session.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.media.audio.AudioInfo;
import com.qiyukf.nim.uikit.common.media.audio.AudioPlayController;
import com.qiyukf.nim.uikit.common.media.audio.MessageAudioControl;
import com.qiyukf.nim.uikit.session.SessionCustomization;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    protected String account;
    protected SessionTypeEnum sessionType;
    protected View rootView;
    protected TextView tipsView;
    /**
     * The input row; it also keeps the input state, so both names point at it.
     */
    protected InputPanel inputPanel;
    protected InputPanel inputStateController;

    private LinearLayout messageList;
    private final List<IMMessage> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageAudioControl audioControl;

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            for (IMMessage message : received) {
                if (message.getSessionType() == sessionType && TextUtils.equals(account, message.getSessionId())) {
                    appendMessage(message, true);
                }
            }
            onMessagesReceived(received);
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (messages.contains(message)) {
                refreshMessageList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString("account");
            sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ysf_message_fragment, container, false);
        tipsView = (TextView) rootView.findViewById(R.id.ysf_message_tips);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        messageList = (LinearLayout) rootView.findViewById(R.id.ysf_message_list);
        inputPanel = new InputPanel(rootView);
        inputStateController = inputPanel;
        rootView.findViewById(R.id.ysf_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trySendMessage();
            }
        });
        Bundle arguments = getArguments();
        SessionCustomization customization =
                arguments == null ? null : (SessionCustomization) arguments.getSerializable("customization");
        if (customization != null && customization.backgroundColor != 0) {
            messageList.setBackgroundColor(customization.backgroundColor);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        reloadSession();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        handler.removeCallbacksAndMessages(null);
        if (audioControl != null) {
            audioControl.cancelPlayback();
        }
        super.onDestroy();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Shows the stored messages of the current account.
     */
    public void reloadSession() {
        messages.clear();
        if (!TextUtils.isEmpty(account)) {
            messages.addAll(NIMClient.getService(MsgService.class).queryMessageList(account));
        }
        refreshMessageList();
    }

    /**
     * Sends what the user typed; false when there is nothing to send.
     */
    public boolean trySendMessage() {
        EditText input = inputPanel.getInput();
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(account)) {
            return false;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message);
        input.setText("");
        appendMessage(message, true);
        return true;
    }

    /**
     * Heard after each batch the service sent, once its messages of this session are shown.
     */
    public void onMessagesReceived(List<IMMessage> messages) {
    }

    public void appendMessage(IMMessage message, boolean scrollToEnd) {
        messages.add(message);
        messageList.addView(MsgViewHolderFactory.create(message).getView(getContext(), this, message));
    }

    /**
     * Runs the task later unless the screen is gone by then.
     */
    public void postDelayed(final Runnable task, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    task.run();
                }
            }
        }, delay);
    }

    public MessageAudioControl getAudioControl() {
        if (audioControl == null) {
            audioControl = new MessageAudioControl(getContext());
            audioControl.addListener(new AudioPlayController.AudioStateListener() {
                @Override
                public void onPlayStart(AudioInfo audio) {
                    refreshMessageList();
                }

                @Override
                public void onPlayStop(AudioInfo audio) {
                    refreshMessageList();
                }
            });
        }
        return audioControl;
    }

    private void refreshMessageList() {
        if (messageList == null) {
            return;
        }
        messageList.removeAllViews();
        for (IMMessage message : messages) {
            messageList.addView(MsgViewHolderFactory.create(message).getView(getContext(), this, message));
        }
    }
}
