// Stand-in for the customer-service SDK's LinkTemplateViewHolder: shows the line's text.
package com.qiyukf.unicorn.ui.viewholder.template;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public class LinkTemplateViewHolder extends MsgViewHolderBase {
}
