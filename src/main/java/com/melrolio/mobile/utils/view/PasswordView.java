/*
 * A vertical LinearLayout that inflates view_password into itself and watches its password field.
 * The listener set with setOnFinishInput runs from afterTextChanged whenever the length becomes
 * exactly 6, so deleting and retyping the sixth digit runs it again. The cancel and forget views
 * are looked up on each getter call, and the caller wires their clicks.
 */
package com.melrolio.mobile.utils.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welriro.shop.R;

/**
 * The 6-digit pay password entry: a close button, the password field and a "forgot password"
 * link. Each time the sixth digit is typed, the OnFinishInputListener is told.
 */
public class PasswordView extends LinearLayout {

    public interface OnFinishInputListener {
        void onFinishInput();
    }

    private static final int LENGTH = 6;

    private final EditText passwordEdit;
    private OnFinishInputListener onFinishInputListener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views as children, so findViewById
        // works right after.
        inflate(context, R.layout.view_password, this);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked; the field's own layout settings decide which
                // characters can be typed. A listener set after six digits are already in does not
                // run until the text changes again.
                if (s.length() == LENGTH && onFinishInputListener != null) {
                    onFinishInputListener.onFinishInput();
                }
            }
        });
    }

    public void setOnFinishInput(OnFinishInputListener onFinishInputListener) {
        this.onFinishInputListener = onFinishInputListener;
    }

    public String getStrPassword() {
        return passwordEdit.getText().toString();
    }

    public ImageView getCancelImageView() {
        return (ImageView) findViewById(R.id.password_cancel);
    }

    public TextView getForgetTextView() {
        return (TextView) findViewById(R.id.password_forget);
    }
}
