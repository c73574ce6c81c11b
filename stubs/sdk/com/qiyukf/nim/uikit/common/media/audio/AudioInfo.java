// Stand-in for the UI kit's playable audio: a voice message.
package com.qiyukf.nim.uikit.common.media.audio;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;

public class AudioInfo {

    private final IMMessage message;

    public AudioInfo(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    public boolean isSame(AudioInfo other) {
        return other != null && message.getUuid().equals(other.message.getUuid());
    }
}
