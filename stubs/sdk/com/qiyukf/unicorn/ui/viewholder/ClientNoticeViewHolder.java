// Stand-in for the customer-service SDK's ClientNoticeViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class ClientNoticeViewHolder extends MsgViewHolderBase {
}
