// Stand-in for the customer-service SDK's ClientMessageAttachment: a chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ClientMessageAttachment extends UnicornAttachment {
}
