// Stand-in for the customer-service SDK's group choice (command 90): the staff groups the user may
// pick from, selectable until one is picked.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GroupSelectAttachment extends UnicornAttachment {

    private String logo;
    private Map<String, Integer> statsInfo;
    private boolean selectable;
    private List<Option> options;

    public GroupSelectAttachment() {
        super(90);
    }

    public String getLogo() {
        return logo;
    }

    public Map<String, Integer> getStatsInfo() {
        return statsInfo;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void markSent() {
        selectable = false;
    }

    public List<Option> getOptions() {
        return options;
    }

    public static class Option implements Serializable {

        public String custom;
        private String name;
        private long groupId;
        private long staffId;

        public String getName() {
            return name;
        }

        public long getGroupId() {
            return groupId;
        }

        public long getStaffId() {
            return staffId;
        }
    }
}
