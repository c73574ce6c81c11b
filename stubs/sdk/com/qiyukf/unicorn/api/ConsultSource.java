// Stand-in for the customer-service SDK's consult source: where the user came from and what the
// chat screen should offer.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.pop.SessionListEntrance;

import java.io.Serializable;

public class ConsultSource implements Serializable {

    public String sourceUri;
    public String sourceTitle;
    public String custom;
    public String account;
    public String extra;
    public int sourceType;
    public long staffId;
    public long groupId;
    public boolean switchToStaff;
    public long queueTime;
    public long sessionTime;
    public ProductDetail productDetail;
    public ProductDetail productEntry;
    public SessionListEntrance sessionListEntrance;
    public SessionLifeCycleOptions lifeCycleOptions;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
