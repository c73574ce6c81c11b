/*
 * Builds the app's dialogs around inflated layouts. The two builders that return a View fill in
 * the layout's texts and buttons and wrap it with the (Activity, View, double, double)
 * createDialog. They then store the Dialog in the content's tag, where the caller gets it with
 * getTag() and calls show(). Neither builder shows the dialog itself.
 */
package com.melrolio.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

/**
 * The app's dialogs. The methods that answer a View build the dialog's content; the View's tag
 * holds the Dialog, which the caller shows.
 */
public class DialogUtils {

    /**
     * A message with two buttons, R.id.cancel_btn and R.id.confirm_btn; both go to the listener.
     */
    public static View showConfirmDialog(Activity activity, String message, String cancel, String confirm,
                                         View.OnClickListener listener) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied and the
        // window size set in createDialog decides the size.
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null, false);
        ((TextView) content.findViewById(R.id.dialog_message)).setText(message);
        TextView cancelButton = (TextView) content.findViewById(R.id.cancel_btn);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(listener);
        TextView confirmButton = (TextView) content.findViewById(R.id.confirm_btn);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(listener);
        // Width is 80% of the screen, e.g. 864 px on a display 1080 px wide, and the height wraps.
        // Neither button dismisses the dialog here, so the listener has to do it through the tag.
        content.setTag(createDialog(activity, content, 0.8, 0));
        return content;
    }

    /**
     * A titled box whose lines the caller adds to R.id.context_layout, closed by its one button.
     */
    public static View createDialog(Activity activity, String title, String button) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null, false);
        ((TextView) content.findViewById(R.id.dialog_title)).setText(title);
        TextView confirmButton = (TextView) content.findViewById(R.id.confirm_btn);
        confirmButton.setText(button);
        // Declared final so the anonymous listener below can capture it. Here the single button
        // only dismisses the dialog.
        final Dialog dialog = createDialog(activity, content, 0.8, 0);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.setTag(dialog);
        return content;
    }

    /**
     * A dialog around the content, sized as parts of the screen; a part of 0 wraps the content.
     */
    public static Dialog createDialog(Activity activity, View content, double widthPart, double heightPart) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(content);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Any part above 0 scales the screen size, and 0 or a negative part gives WRAP_CONTENT.
        // For example, heightPart 0.5 on a screen 1920 px tall gives 960.
        int width = widthPart > 0 ? (int) (metrics.widthPixels * widthPart) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightPart > 0 ? (int) (metrics.heightPixels * heightPart) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The layout is set on the Dialog's window after setContentView, so it overrides the
        // window size the style sets.
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }
}
