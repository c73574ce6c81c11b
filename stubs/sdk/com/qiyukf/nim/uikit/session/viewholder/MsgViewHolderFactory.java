// Stand-in for the UI kit's view-holder registry: which line class shows which attachment kind.
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class MsgViewHolderFactory {

    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    private MsgViewHolderFactory() {
    }

    public static synchronized void register(Class<?> attachment, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attachment, holder);
    }

    public static synchronized MsgViewHolderBase create(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder =
                message.getAttachment() == null ? null : holders.get(message.getAttachment().getClass());
        try {
            return holder == null ? new MsgViewHolderBase() : holder.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(holder.getName(), e);
        }
    }
}
