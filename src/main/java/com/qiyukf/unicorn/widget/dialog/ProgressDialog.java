/*
 * Non-cancelable dialog that shows a progress bar and a message. Callers can hide the bar and set
 * the text, and showBriefly() shows the dialog and cancels it about one second later through a
 * main-thread Handler created on first use.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

public final class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private Handler handler;

    public ProgressDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.ysf_progress_dialog, null);
        progressBar = root.findViewById(R.id.ysf_progress_dialog_progress);
        messageView = root.findViewById(R.id.ysf_progress_dialog_message);
        setContentView(root);
        // The Back key does not dismiss it, so it closes only from code such as the delayed cancel
        // in showBriefly().
        setCancelable(false);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    // Shows the dialog and closes it again after a short delay
    public final void showBriefly() {
        if (!isShowing()) {
            show();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        final long delayMillis = 1000L;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the cancel if the dialog already closed during the delay; each call
                // schedules its own cancel one second ahead.
                if (isShowing()) {
                    cancel();
                }
            }
        }, delayMillis);
    }
}
