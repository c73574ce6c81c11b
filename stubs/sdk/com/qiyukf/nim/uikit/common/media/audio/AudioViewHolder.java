// Stand-in for the UI kit's voice-message line: shows its length and whether it plays; a tap plays
// or stops it, a long press opens its translation.
package com.qiyukf.nim.uikit.common.media.audio;

import android.content.Context;
import android.view.View;

import com.qiyukf.nim.uikit.session.fragment.MessageFragment;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.ui.fragment.AudioTranslateFragment;

public class AudioViewHolder extends MsgViewHolderBase {

    @Override
    public View getView(Context context, final MessageFragment fragment, final IMMessage message) {
        View view = super.getView(context, fragment, message);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getAudioControl().startPlayAudio(message);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, AudioTranslateFragment.newInstance(message))
                        .addToBackStack(null).commit();
                return true;
            }
        });
        return view;
    }

    @Override
    protected CharSequence getText(Context context, IMMessage message) {
        long seconds = ((AudioAttachment) message.getAttachment()).getDuration() / 1000;
        boolean playing = fragment.getAudioControl().isPlaying(message);
        return context.getString(playing ? R.string.ysf_audio_playing : R.string.ysf_audio, seconds);
    }
}
