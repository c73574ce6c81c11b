// Stand-in for the customer-service SDK's answer to a staff request (command 2). Codes: 200 a
// session with staff (state 1: the robot), 201 no staff online, 203 queued, 204 product invalid,
// 408 no answer in time (made by the app itself), others an error. staffId carries the id of the
// staff's group and staffNick the staff's own id: the pair SessionManager compares with a
// requested group and staff.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

import java.util.List;
import java.util.Map;

public class SessionResultAttachment extends UnicornAttachment {

    public static final int CODE_TIMEOUT = 408;

    private int code;
    private String message;
    private String sessionId;
    private long startTime;
    private String staffName;
    private String staffAvatar;
    private String staffTitle;
    private String staffExtra;
    private int state;
    private int mode;
    private long staffId;
    private long staffNick;
    private EvaluationConfig config;
    private List<Tag> productTags;
    private Map<String, Integer> statsInfo;
    private int queuePosition;
    private boolean transferable;
    private String groupName;

    public SessionResultAttachment() {
        super(2);
    }

    public void markTimeout() {
        code = CODE_TIMEOUT;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffAvatar() {
        return staffAvatar;
    }

    public String getStaffTitle() {
        return staffTitle;
    }

    public String getStaffExtra() {
        return staffExtra;
    }

    public int getState() {
        return state;
    }

    public int getMode() {
        return mode;
    }

    public long getStaffId() {
        return staffId;
    }

    public long getStaffNick() {
        return staffNick;
    }

    public EvaluationConfig getConfig() {
        return config;
    }

    public List<Tag> getProductTags() {
        return productTags;
    }

    public Map<String, Integer> getStatsInfo() {
        return statsInfo;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public boolean isTransferable() {
        return transferable;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * A product question the robot offers as a quick reply.
     */
    public static class Tag {

        private String label;

        public String getLabel() {
            return label;
        }
    }
}
