// Stand-in for the customer-service SDK's dialogs, built on its dialog builders: 0 is the left
// (confirming) button or the first item.
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;

public final class AlertDialogs {

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    private AlertDialogs() {
    }

    public static void showConfirm(Context context, String message, OnItemClickListener listener) {
        showConfirmDialog(context, message, null, null, true, listener);
    }

    public static void showConfirmDialog(Context context, String message, String left, String right,
                                         boolean cancelable, OnItemClickListener listener) {
        new DoubleButtonDialogBuilder(context).clearTitle().setMessage(message).setButtonTexts(left, right)
                .setCancelable(cancelable).setOnItemClickListener(listener).show();
    }

    public static void showList(Context context, String message, String[] items, OnItemClickListener listener) {
        new ListDialogBuilder(context).clearTitle().setMessage(message).setItems(items)
                .setOnItemClickListener(listener).show();
    }
}
