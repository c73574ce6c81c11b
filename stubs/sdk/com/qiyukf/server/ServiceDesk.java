// Stand-in for the customer-service server, which routes chats to human staff and is not rebuilt:
// an in-process desk that logs users in, answers each request of the chat SDK with the commands
// the SDK parses, and has its staff (or robot) answer what the user sends. All answers reach the
// app on the main thread LATENCY ms later, as the network would deliver them.
//
// How it answers a plain staff request is set by a test (setAnswer) or the system property
// kefu.answer: "staff" (default: a person), "robot", "queue" (queueLength places ahead, one less
// per queue query), "group" (a choice of two groups), "offline" or "none" (no answer at all). A
// request naming a group or staff, or asking to leave the robot, always gets a person.
package com.qiyukf.server;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiyukf.nimlib.sdk.CancelableRequest;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;

import java.util.HashMap;
import java.util.Map;

public class ServiceDesk {

    public static final long LATENCY = 100;

    private static final String[] GROUPS = {"在线", "售前", "售后"};
    private static final String[][] RATINGS = {{"满意", "不满意"}, {"满意", "一般", "不满意"},
            {"非常满意", "满意", "一般", "不满意", "非常不满意"}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final Map<String, Chat> chats = new HashMap<>();
    private final Map<String, String> transcripts = new HashMap<>();
    private final Map<String, String> evaluations = new HashMap<>();
    private String answer = System.getProperty("kefu.answer", "staff");
    private int queueLength = 2;
    private int ratingOptions = 5;
    private int evaluationCode = 200;
    private long lastTime;
    private int messageCount;

    private static final class Chat {
        long startTime;
        boolean robot;
        String staffName;
        int queuePosition;
        long queueStart;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQueueLength(int queueLength) {
        this.queueLength = queueLength;
    }

    /**
     * 2, 3 or 5 rating options.
     */
    public void setRatingOptions(int ratingOptions) {
        this.ratingOptions = ratingOptions;
    }

    /**
     * The code an evaluation gets: 200 takes it, anything else refuses it.
     */
    public void setEvaluationCode(int evaluationCode) {
        this.evaluationCode = evaluationCode;
    }

    /**
     * What the voice message at url says.
     */
    public void setTranscript(String url, String text) {
        transcripts.put(url, text);
    }

    /**
     * The profile data the user with this account gave.
     */
    public String getProfile(String account) {
        return profiles.get(account);
    }

    /**
     * The rating value and remark the account's session got, or null.
     */
    public String getEvaluation(String account) {
        return evaluations.get(account);
    }

    // ---- staff side ----

    public void staffSays(String account, String text) {
        Chat chat = chats.get(account);
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.Ysf, text);
        if (chat != null && chat.robot) {
            message.setExtension("{\"type\":2,\"msgSessionId\":\"m" + (++messageCount) + "\"}");
        }
        deliver(message);
    }

    public void staffSendsAudio(String account, String url, String path, long duration) {
        deliver(MessageBuilder.createCustomMessage(account, SessionTypeEnum.Ysf, new AudioAttachment(url, path, duration)));
    }

    /**
     * The staff ends the session (close type 0).
     */
    public void staffEnds(String account) {
        Chat chat = chats.get(account);
        if (chat != null && chat.startTime > 0) {
            chat.startTime = 0;
            JsonObject close = command(6);
            close.addProperty("closeType", 0);
            push(account, close);
        }
    }

    // ---- the SDK's side ----

    /**
     * Answers with the account of the user id, the same for the same user.
     */
    public CancelableRequest<String> login(String userId, String data) {
        String account = accounts.get(userId);
        if (account == null) {
            account = "ysf" + (accounts.size() + 1);
            accounts.put(userId, account);
        }
        profiles.put(account, data);
        CancelableRequest<String> request = new CancelableRequest<>();
        answer(request, 200, account);
        return request;
    }

    /**
     * One request of the SDK as JSON; reply is null for a one-way request.
     */
    public void receive(String account, String json, CancelableRequest<Object> reply) {
        JsonObject request = new JsonParser().parse(json).getAsJsonObject();
        Chat chat = chat(account);
        int code = 200;
        switch (request.get("cmd").getAsInt()) {
            case 1:
                staffRequest(account, chat, request);
                break;
            case 12:
                if (chat.queuePosition > 0 && --chat.queuePosition > 0) {
                    JsonObject status = command(15);
                    status.addProperty("code", 200);
                    status.addProperty("startTime", chat.queueStart);
                    status.addProperty("position", chat.queuePosition);
                    status.addProperty("transferable", true);
                    push(account, status);
                } else if (chat.queueStart > 0) {
                    assign(account, chat, false, 0);
                }
                break;
            case 13:
                code = quit(account, chat, request.get("startTime").getAsLong());
                break;
            case 16:
                // A notice about a session the desk never had is refused.
                code = chats.containsKey(request.get("sessionId").getAsString()) ? 200 : 404;
                break;
            case 17:
                if (chat.startTime > 0) {
                    staffSays(account, "已收到商品：" + request.get("title").getAsString());
                }
                break;
            case 18:
                code = evaluationCode;
                if (code == 200) {
                    evaluations.put(account, request.get("value").getAsInt() + " " + request.get("remark").getAsString());
                }
                break;
            default:
                break;
        }
        if (reply != null) {
            answer(reply, code, null);
        }
    }

    /**
     * The user's chat message: the staff or robot in session answers it.
     */
    public void receiveMessage(IMMessage message) {
        Chat chat = chats.get(message.getSessionId());
        if (chat != null && chat.startTime > 0) {
            staffSays(message.getSessionId(), "收到：" + message.getContent());
        }
    }

    public void translate(String url, CancelableRequest<String> reply) {
        String text = transcripts.get(url);
        answer(reply, text == null ? 404 : 200, text);
    }

    private void staffRequest(String account, Chat chat, JsonObject request) {
        long groupId = request.get("groupId").getAsLong();
        boolean person = request.get("online").getAsInt() == 1 || groupId != 0 || request.get("staffId").getAsLong() != 0;
        chat.startTime = 0;
        chat.queueStart = 0;
        chat.queuePosition = 0;
        JsonObject result = command(2);
        switch (person ? "staff" : answer) {
            case "staff":
                assign(account, chat, false, groupId);
                return;
            case "robot":
                assign(account, chat, true, 0);
                return;
            case "queue":
                chat.queueStart = nextTime();
                chat.queuePosition = queueLength;
                result.addProperty("code", 203);
                result.addProperty("startTime", chat.queueStart);
                result.addProperty("queuePosition", queueLength);
                result.addProperty("transferable", true);
                push(account, result);
                return;
            case "group":
                JsonObject choice = command(90);
                choice.addProperty("selectable", true);
                JsonArray options = new JsonArray();
                for (int i = 1; i < GROUPS.length; i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("name", GROUPS[i]);
                    option.addProperty("groupId", i);
                    options.add(option);
                }
                choice.add("options", options);
                push(account, choice);
                return;
            case "offline":
                result.addProperty("code", 201);
                push(account, result);
                return;
            default:
                break;
        }
    }

    private void assign(String account, Chat chat, boolean robot, long groupId) {
        chat.startTime = nextTime();
        chat.robot = robot;
        chat.queueStart = 0;
        chat.queuePosition = 0;
        chat.staffName = robot ? "机器人" : GROUPS[(int) groupId] + "客服";
        JsonObject result = command(2);
        result.addProperty("code", 200);
        result.addProperty("startTime", chat.startTime);
        result.addProperty("staffName", chat.staffName);
        result.addProperty("staffId", groupId);
        result.addProperty("staffNick", robot ? 0 : 1000 + groupId);
        result.addProperty("state", robot ? 1 : 0);
        result.addProperty("mode", robot ? 1 : 0);
        JsonObject config = new JsonObject();
        String[] names = RATINGS[ratingOptions == 2 ? 0 : ratingOptions == 3 ? 1 : 2];
        config.addProperty("optionCount", names.length);
        JsonArray items = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("name", names[i]);
            item.addProperty("value", 100 - i * 100 / names.length);
            items.add(item);
        }
        config.add("items", items);
        result.add("config", config);
        if (robot) {
            JsonArray tags = new JsonArray();
            for (String label : new String[]{"商品咨询", "物流查询"}) {
                JsonObject tag = new JsonObject();
                tag.addProperty("label", label);
                tags.add(tag);
            }
            result.add("productTags", tags);
        }
        push(account, result);
        deliver(MessageBuilder.createCustomMessage(account, SessionTypeEnum.Ysf,
                AttachmentParser.getInstance().parse(result.toString())));
    }

    private int quit(String account, Chat chat, long startTime) {
        if (chat.startTime > 0 && chat.startTime == startTime) {
            chat.startTime = 0;
            JsonObject close = command(6);
            close.addProperty("closeType", 1);
            push(account, close);
            return 200;
        }
        if (chat.queueStart > 0 && chat.queueStart == startTime) {
            chat.queueStart = 0;
            chat.queuePosition = 0;
            JsonObject status = command(15);
            status.addProperty("code", 302);
            status.addProperty("message", "您已退出排队");
            push(account, status);
            return 200;
        }
        return 404;
    }

    private Chat chat(String account) {
        Chat chat = chats.get(account);
        if (chat == null) {
            chat = new Chat();
            chats.put(account, chat);
        }
        return chat;
    }

    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static JsonObject command(int cmd) {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", cmd);
        return object;
    }

    private <T> void answer(final CancelableRequest<T> request, final int code, final T result) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.complete(code, result);
            }
        }, LATENCY);
    }

    private void push(final String account, final JsonObject command) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(
                        new CustomNotification(account, SessionTypeEnum.Ysf, System.currentTimeMillis(), command.toString()));
            }
        }, LATENCY);
    }

    private void deliver(final IMMessage message) {
        Chat chat = chats.get(message.getSessionId());
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setFromAccount(chat == null ? null : chat.staffName);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            }
        }, LATENCY);
    }
}
