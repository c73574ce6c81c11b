// Stand-in for the customer-service SDK's product card line: title and description.
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.protocol.attach.request.ProductAttachment;

public class ProductViewHolder extends MsgViewHolderBase {

    @Override
    protected CharSequence getText(Context context, IMMessage message) {
        ProductAttachment product = (ProductAttachment) message.getAttachment();
        return product.getTitle() + "\n" + product.getDesc();
    }
}
