// Stand-in for the messaging SDK's audio player events.
package com.qiyukf.nimlib.sdk.media.player;

public interface AudioPlayerListener {

    void onPrepared();

    void onCompletion();

    void onStop();

    void onError(String error);

    void onProgress(long position);
}
