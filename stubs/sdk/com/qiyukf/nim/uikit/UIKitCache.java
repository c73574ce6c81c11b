// Stand-in for the UI kit's cache of user profiles; the stand-in keeps none, so clearing has
// nothing to drop.
package com.qiyukf.nim.uikit;

public final class UIKitCache {

    private UIKitCache() {
    }

    public static void clear() {
    }
}
