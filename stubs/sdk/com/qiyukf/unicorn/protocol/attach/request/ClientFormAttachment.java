// Stand-in for the customer-service SDK's ClientFormAttachment: a chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ClientFormAttachment extends UnicornAttachment {
}
