// Stand-in for the customer-service SDK's user identity: the app's user id and the profile data
// (a JSON list of key/value/label items) shown to staff.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
