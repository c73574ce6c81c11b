// Stand-in for the customer-service SDK's NoticeViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class NoticeViewHolder extends MsgViewHolderBase {
}
