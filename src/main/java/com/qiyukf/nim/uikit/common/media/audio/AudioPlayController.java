/*
 * Plays one audio clip at a time through an AudioPlayer, starting it after a delay posted on a
 * handler, with playState telling isPlaying and cancelPlayback whether a start is pending or the
 * player is prepared. playAudio replaces any current player with a new one and attaches a
 * PlaybackListener bound to it. That listener ignores callbacks once the controller holds a
 * different player; on stop, error or completion it detaches the player and notifies the
 * registered AudioStateListeners. Switching stream while playing saves the position, and the next
 * prepare restores it.
 */
package com.qiyukf.nim.uikit.common.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;
import com.qiyukf.nimlib.sdk.media.player.AudioPlayerListener;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放类
 */
public abstract class AudioPlayController<T> {

    public interface AudioStateListener {
        void onPlayStart(AudioInfo audio);

        void onPlayStop(AudioInfo audio);
    }

    protected Context context;

    protected AudioPlayer player;
    // 0: idle, 1: start pending, 2: prepared
    private int playState;
    /**
     * Stream to return to after a voice-call switch; only playAudio calls with isResume true set
     * it.
     */
    private int resumeStreamType;
    private int currentStreamType;
    protected boolean enabled = true;
    /**
     * Clip last passed to playAudio; it stays set after playback ends and is what onPlayStop
     * receives.
     */
    public AudioInfo currentAudio;

    protected final List<AudioStateListener> listeners = new ArrayList<>();

    protected boolean seekPending = false; // 是否需要seek
    protected long savedPosition; // 当前时间

    private MediaPlayer endTipPlayer = null;
    private boolean endTipEnabled = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the controller, and playRunnable runs on that thread.
     */
    protected Handler handler = new Handler();
    private PlaybackListener playerListener = null;

    /**
     * Reads currentStreamType when it runs, not when it is posted, so a stream type changed during
     * the delay is still used.
     */
    Runnable playRunnable = new Runnable() {

        @Override
        public final void run() {
            if (player == null) {
                NimLog.log("AudioRecorder", "playRunnable run when currentAudioPlayer == null");
            } else {
                player.start(currentStreamType);
            }
        }
    };

    public AudioPlayController(Context context) {
        this.context = context;
        endTipEnabled = true;
    }

    /**
     * While playing, restarts on streamType and saves the old position so onPrepared seeks to
     * savedPosition. Otherwise only currentStreamType changes, to resumeStreamType.
     */
    private void restartOnStream(int streamType) {
        if (player.isPlaying()) {
            savedPosition = player.getCurrentPosition();
            seekPending = true;
            currentStreamType = streamType;
            player.start(streamType);
        } else {
            currentStreamType = resumeStreamType;
        }
    }

    // 播放结束提示音
    public final void playEndTip() {

        // The constructor turns this on.
        if (endTipEnabled) {
            endTipPlayer = MediaPlayer.create(context, R.raw.ysf_audio_end_tip);
            endTipPlayer.setLooping(false);
            endTipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Releases the tip player that finished, and clears the field while it still holds that
            // player, so each call creates a new one.
            endTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public final void onCompletion(MediaPlayer player) {
                    player.release();
                    if (endTipPlayer == player) {
                        endTipPlayer = null;
                    }
                }
            });
            endTipPlayer.start();
        }
    }

    public final void addListener(AudioStateListener listener) {
        // The list is locked here and in every notify loop, so adding or removing cannot disturb
        // an iteration in progress.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    protected void attachPlayerListener(AudioInfo audio) {
        // Each player gets its own listener, so that listener's isActive check can tell this
        // player apart from later ones.
        playerListener = new PlaybackListener(player, audio);
        player.setListener(playerListener);
    }

    protected final boolean playAudio(final AudioInfo audio, int streamType, boolean isResume,
            long delay) {

        String path = audio.getPath();
        // With a null or empty path nothing is touched: state and the current clip stay as they
        // are, and false is returned.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // stop play first
        if (isPlaying()) {
            cancelPlayback();
            // Asking to play the clip that is already playing acts as a toggle: it is stopped,
            // false is returned and no onPlayStart fires.
            if (currentAudio.isSame(audio)) {
                return false;
            }
        }

        playState = 0;

        currentAudio = audio;
        // The old player is not reused, and its late callbacks fail isActive because this field
        // now points to the new one.
        player = new AudioPlayer(context);
        player.setDataSource(path);
        attachPlayerListener(currentAudio);

        // resumeStreamType changes only on a resume; otherwise it keeps its earlier value.
        if (isResume) {
            resumeStreamType = streamType;
        }
        currentStreamType = streamType;
        // Start is deferred; until playRunnable runs, cancelPlayback removes it.
        handler.postDelayed(playRunnable, delay);
        playState = 1;

        final AudioInfo playingAudio = currentAudio;
        // onPlayStart fires once the start is scheduled, before the delay elapses or the player
        // prepares.
        synchronized (listeners) {
            for (AudioStateListener listener : listeners) {
                listener.onPlayStart(playingAudio);
            }
        }
        return true;
    }

    public final int getCurrentStreamType() {
        return currentStreamType;
    }

    public final void removeListener(AudioStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public final void notifyPlayStop(AudioInfo audio) {
        synchronized (listeners) {
            for (AudioStateListener listener : listeners) {
                listener.onPlayStop(audio);
            }
        }
    }

    public final void releasePlayer() {
        // Detaching the listener and nulling the field makes isPlaying false and makes any later
        // callback from the old listener fail isActive.
        player.setListener(null);
        player = null;
        playState = 0;
    }

    public final boolean isPlaying() {
        return player != null && (playState == 2
                                  || playState == 1);
    }

    public void cancelPlayback() {
        // When prepared, stop is requested from the player and cleanup is left to its onStop
        // callback. When a start is still pending, the deferred start is withdrawn and cleanup and
        // the stop notice happen here directly.
        if (playState == 2) {
            player.stop();
        } else if (playState == 1) {
            handler.removeCallbacks(playRunnable);
            releasePlayer();
            notifyPlayStop(currentAudio);
        }
    }

    public final boolean switchToVoiceCallStream() {
        // True only while playing on another stream; for example, STREAM_MUSIC switches, while
        // STREAM_VOICE_CALL returns false.
        if (isPlaying() && currentStreamType != AudioManager.STREAM_VOICE_CALL) {
            restartOnStream(AudioManager.STREAM_VOICE_CALL);
            return true;
        }

        return false;
    }

    public final boolean switchToResumeStream() {
        // True only while playing on a stream other than resumeStreamType, which restartOnStream
        // then applies.
        if (isPlaying() && resumeStreamType != currentStreamType) {
            restartOnStream(resumeStreamType);
            return true;
        }
        return false;
    }

    public class PlaybackListener implements AudioPlayerListener {
        protected AudioPlayer player;
        protected AudioInfo audioInfo;

        public PlaybackListener(AudioPlayer player, AudioInfo audioInfo) {
            this.player = player;
            this.audioInfo = audioInfo;
        }

        @Override
        public void onProgress(long total) {
            if (isActive()) {
                notifyListeners();
            }
        }

        @Override
        public void onError(String error) {
            if (isActive()) {
                releasePlayer();
                notifyPlayStop(currentAudio);
            }
        }

        protected final boolean isActive() {
            // Compares identity with the controller's current player. It is false after
            // releasePlayer or after playAudio installs a newer player, so stale callbacks change
            // nothing.
            return AudioPlayController.this.player == player;
        }

        @Override
        public void onPrepared() {
            if (isActive()) {
                // Prepared state is what makes cancelPlayback call stop() rather than withdraw the
                // runnable.
                playState = 2;

                if (seekPending) {
                    seekPending = false;
                    // Reached only after a stream switch. For example, 4200 ms saved in
                    // restartOnStream is sought back here once the restarted player prepares, with
                    // the long narrowed to int.
                    player.seekTo((int) savedPosition);
                }
            }
        }

        @Override
        public void onStop() {
            if (isActive()) {
                releasePlayer();
                notifyPlayStop(currentAudio);
            }
        }

        @Override
        public void onCompletion() {
            if (isActive()) {
                releasePlayer();
                notifyPlayStop(currentAudio);
                // The tip follows only natural completion, not a stop or an error.
                playEndTip();
            }
        }
    }

    protected final void notifyListeners() {
        synchronized (listeners) {
            for (AudioStateListener listener : listeners) {

            }
        }
    }
}
