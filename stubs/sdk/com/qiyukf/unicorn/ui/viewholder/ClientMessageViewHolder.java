// Stand-in for the customer-service SDK's ClientMessageViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class ClientMessageViewHolder extends MsgViewHolderBase {
}
