// Stand-in for the customer-service SDK's ActionTextTemplate: a rich chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.template.action;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ActionTextTemplate extends UnicornAttachment {
}
