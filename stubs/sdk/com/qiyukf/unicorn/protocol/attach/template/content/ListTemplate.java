// Stand-in for the customer-service SDK's ListTemplate: a rich chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.template.content;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ListTemplate extends UnicornAttachment {
}
