// Stand-in for the customer-service SDK's hook for the product entry and the session list, which
// the host app may give.
package com.qiyukf.unicorn.api.pop;

import android.content.Context;

public interface SessionPopupCallback {

    void show(Context context);

    void show(Context context, String account);
}
