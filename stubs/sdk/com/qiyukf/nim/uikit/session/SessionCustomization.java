// Stand-in for the UI kit's chat look: the background of the message list.
package com.qiyukf.nim.uikit.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {

    public String backgroundUri;
    public int backgroundColor;
}
