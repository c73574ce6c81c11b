// Stand-in for the customer-service SDK's leave-the-chat hook the host app may give.
package com.qiyukf.unicorn.api.lifecycle;

import java.io.Serializable;

public interface SessionLifeCycle extends Serializable {

    void trigger();
}
