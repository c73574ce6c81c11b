// Stand-in for the customer-service SDK's staff request (command 1): asks the service for staff,
// naming where the user came from; online 1 asks to leave the robot for a human.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class StaffRequest extends UnicornAttachment {

    private String packageName;
    private int online;
    private String sourceUri;
    private String sourceTitle;
    private String custom;
    private long staffId;
    private long groupId;
    private int sourceType;
    private boolean switchToStaff;
    private String extra;
    private String platform;
    private String deviceInfo;
    private String clientInfo;

    public StaffRequest() {
        super(1);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSwitchToStaff() {
        switchToStaff = true;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Fills what the caller left empty: the client description.
     */
    public void setDefaults() {
        if (clientInfo == null) {
            clientInfo = NIMClient.getClientInfo();
        }
    }
}
