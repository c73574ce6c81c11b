// Stand-in for the UI kit's voice-message player: plays a message on the speaker after a short
// delay; the playing message again stops it.
package com.qiyukf.nim.uikit.common.media.audio;

import android.content.Context;
import android.media.AudioManager;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class MessageAudioControl extends AudioPlayController<IMMessage> {

    public MessageAudioControl(Context context) {
        super(context);
    }

    public boolean startPlayAudio(IMMessage message) {
        return playAudio(new AudioInfo(message), AudioManager.STREAM_MUSIC, true, 500);
    }

    public boolean isPlaying(IMMessage message) {
        return isPlaying() && currentAudio.isSame(new AudioInfo(message));
    }
}
