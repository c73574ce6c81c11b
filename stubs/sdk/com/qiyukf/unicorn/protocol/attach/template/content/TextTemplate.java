// Stand-in for the customer-service SDK's TextTemplate: a rich chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.template.content;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class TextTemplate extends UnicornAttachment {
}
