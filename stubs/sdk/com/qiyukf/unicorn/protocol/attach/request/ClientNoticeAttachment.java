// Stand-in for the customer-service SDK's ClientNoticeAttachment: a chat line kind with its own view holder.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class ClientNoticeAttachment extends UnicornAttachment {
}
