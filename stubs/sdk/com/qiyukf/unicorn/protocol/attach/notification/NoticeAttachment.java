// Stand-in for the customer-service SDK's notice line in the chat.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.UnicornAttachment;

public class NoticeAttachment extends UnicornAttachment {
}
