// Stand-in for the customer-service SDK's staff-assigned line: names the staff who now answers.
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.SessionResultAttachment;

public class SessionResultViewHolder extends MsgViewHolderBase {

    @Override
    protected CharSequence getText(Context context, IMMessage message) {
        SessionResultAttachment result = (SessionResultAttachment) message.getAttachment();
        return result.getCode() == 200 ? context.getString(R.string.ysf_staff_assigned, result.getStaffName())
                : result.getMessage();
    }
}
