// Stand-in for the customer-service SDK's ActionCardViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder.template;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class ActionCardViewHolder extends MsgViewHolderBase {
}
