// Stand-in for the customer-service SDK's group choice line: one button per staff group; a tap
// marks the choice made and asks for staff of that group.
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qiyukf.nim.uikit.session.fragment.MessageFragment;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.protocol.attach.notification.GroupSelectAttachment;

public class GroupSelectViewHolder extends MsgViewHolderBase {

    @Override
    public View getView(Context context, MessageFragment fragment, final IMMessage message) {
        final GroupSelectAttachment attachment = (GroupSelectAttachment) message.getAttachment();
        LinearLayout view = new LinearLayout(context);
        for (final GroupSelectAttachment.Option option : attachment.getOptions()) {
            Button button = new Button(context);
            button.setText(option.getName());
            button.setEnabled(attachment.isSelectable());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachment.markSent();
                    NIMClient.getService(MsgService.class).updateMessageToLocal(message, true);
                    UnicornManager.getSessionManager().tryConsult(message.getSessionId(), false, option);
                }
            });
            view.addView(button);
        }
        return view;
    }
}
