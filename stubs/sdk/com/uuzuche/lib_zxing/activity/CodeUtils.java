package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing's CodeUtils (the QR capture library, which no registry serves): hands the
 * capture screen its layout and names the callback that reports a scan.
 */
public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    /**
     * What a scan reports: the text read (with the picture it was read from), or that none was.
     */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * The capture fragment shows this layout.
     */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}
