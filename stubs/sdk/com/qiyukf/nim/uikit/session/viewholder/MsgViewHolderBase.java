// Stand-in for the UI kit's chat line: the text of a message, the user's own on the right; a line
// with nothing to show stays hidden. Each attachment kind may have its own subclass.
package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.fragment.MessageFragment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderBase {

    protected MessageFragment fragment;

    public View getView(Context context, MessageFragment fragment, IMMessage message) {
        this.fragment = fragment;
        TextView view = new TextView(context);
        boolean incoming = message.getDirect() == MsgDirectionEnum.In;
        view.setGravity(incoming ? Gravity.START : Gravity.END);
        CharSequence text = getText(context, message);
        if (incoming && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(message.getFromAccount())) {
            text = message.getFromAccount() + "：" + text;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    protected CharSequence getText(Context context, IMMessage message) {
        return message.getContent();
    }
}
