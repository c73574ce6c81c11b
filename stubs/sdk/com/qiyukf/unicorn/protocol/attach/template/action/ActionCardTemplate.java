// Stand-in for the customer-service SDK's ActionCardTemplate: a rich chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.template.action;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ActionCardTemplate extends UnicornAttachment {
}
