// Stand-in for the customer-service SDK's options.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.pop.SessionPopupCallback;

public class YSFOptions {

    public UICustomization uiCustomization;
    public SessionPopupCallback popupCallback;
}
