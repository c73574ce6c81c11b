// Stand-in for the customer-service SDK's ButtonTemplateViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder.template;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class ButtonTemplateViewHolder extends MsgViewHolderBase {
}
