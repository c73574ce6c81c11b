// Stand-in for the UI kit's input row: the text box, whose hint tells whether the robot or a
// person answers, and the robot's product tags above it.
package com.qiyukf.nim.uikit.session.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.SessionResultAttachment;

import java.util.List;

public class InputPanel {

    private final EditText input;
    private final LinearLayout tags;

    InputPanel(View root) {
        input = (EditText) root.findViewById(R.id.ysf_message_edit);
        tags = (LinearLayout) root.findViewById(R.id.ysf_product_tags);
    }

    EditText getInput() {
        return input;
    }

    /**
     * Active means the robot answers.
     */
    public void setConsultActive(boolean active) {
        input.setHint(active ? R.string.ysf_input_hint_robot : R.string.ysf_input_hint);
    }

    public void setProductTags(List<SessionResultAttachment.Tag> productTags) {
        tags.removeAllViews();
        if (productTags != null) {
            for (SessionResultAttachment.Tag tag : productTags) {
                TextView view = new TextView(tags.getContext());
                view.setText(tag.getLabel());
                tags.addView(view);
            }
        }
        tags.setVisibility(tags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void resumeInput() {
        input.requestFocus();
    }
}
