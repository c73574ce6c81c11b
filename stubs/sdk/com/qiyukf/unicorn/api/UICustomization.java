// Stand-in for the customer-service SDK's look settings of the chat screen.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class UICustomization implements Serializable {

    public String backgroundUri;
    public int backgroundColor;
    public int tipsBackgroundColor;
    public int tipsTextColor;
    public float tipsTextSize;
    /**
     * The user's avatar beside the user's own messages.
     */
    public String rightAvatar;
}
