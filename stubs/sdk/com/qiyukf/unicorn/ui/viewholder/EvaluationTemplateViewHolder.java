// Stand-in for the customer-service SDK's evaluation invitation line.
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

public class EvaluationTemplateViewHolder extends MsgViewHolderBase {

    @Override
    protected CharSequence getText(Context context, IMMessage message) {
        return context.getString(R.string.ysf_evaluation_invite);
    }
}
