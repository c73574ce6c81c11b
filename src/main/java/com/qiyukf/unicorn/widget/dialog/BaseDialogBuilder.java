/*
 * Shared base for fluent dialog builders. The constructor creates a BaseDialog whose layout holds
 * a title, a message and a content area. Each setter changes the dialog and returns the builder
 * cast to its subclass type T, so calls chain. Subclasses replace the children of the content area
 * and notify the stored item listener on clicks.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {

    protected Context context;
    protected BaseDialog dialog;
    protected AlertDialogs.OnItemClickListener listener;

    public BaseDialogBuilder(Context context) {
        this.context = context;
        dialog = new BaseDialog(context);
    }

    /**
     * Hides the title view and clears its text.
     */
    public final T clearTitle() {
        dialog.titleView.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        dialog.titleView.setText(null);
        return (T) this;
    }

    public final T setOnItemClickListener(AlertDialogs.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        return (T) this;
    }

    /**
     * An empty or null message hides the message view so it takes no space; any other text makes
     * it visible, which ListDialogBuilder checks when choosing item backgrounds.
     */
    public final T setMessage(CharSequence message) {
        dialog.messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.messageView.setText(message);
        return (T) this;
    }

    public final T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Uses the default dialog style and keeps references to the content area, title and message
     * views, which the builders change directly.
     */
    protected static final class BaseDialog extends Dialog {

        ViewGroup contentLayout;
        TextView titleView;
        TextView messageView;

        public BaseDialog(@NonNull Context context) {
            super(context, R.style.ysf_dialog_default_style);

            View root = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_base, null);
            contentLayout = root.findViewById(R.id.ysf_dialog_content);
            titleView = root.findViewById(R.id.ysf_tv_dialog_title);
            messageView = root.findViewById(R.id.ysf_tv_dialog_message);
            setContentView(root);
        }
    }
}
