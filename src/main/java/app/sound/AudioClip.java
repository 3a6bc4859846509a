package app.sound;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import app.context.AppContextHolder;

/**
 * A spoken prompt made of several sound files (for example "TurnLeft.ogg" then "Then.ogg"),
 * played one after another on the audio stream chosen in the settings. The caller creates the
 * player ({@link #createPlayer()}), hands it the first file and prepares it, keeps the other files
 * in {@link #queue}, then calls {@link #play()}; each file that ends starts the next one. A clip is
 * released with {@link #release(AudioClip)} before the next prompt.
 */
public final class AudioClip {

    private static final String TAG = "AudioClip";

    /** Ready to play. */
    public static final int STATE_READY = 0;
    /** Playing its files. */
    public static final int STATE_PLAYING = 1;
    /** Finished or released; it plays no more. */
    public static final int STATE_RELEASED = 2;

    /** One of the STATE_* values. */
    public int state = STATE_READY;

    /** The files still to play after the one in {@link #player} (Uri items). */
    public ArrayList queue = new ArrayList();

    /** Player of the current file; null when it could not be prepared or after release. */
    public MediaPlayer player;

    /** Creates the player on the stream of the settings, with the hand-over to the next file. */
    public final synchronized void createPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(SoundPlayer.getStreamType()).build());
        mp.setOnCompletionListener(done -> playNext(done));
        mp.setOnErrorListener((failed, what, extra) -> {
            Log.w(TAG, "play(), error " + what + "/" + extra);
            stop();
            return true;
        });
        player = mp;
    }

    /** Starts the prepared file; a clip without a player or already released stays silent. */
    public final synchronized void play() {
        if (player == null || state == STATE_RELEASED) {
            return;
        }
        try {
            state = STATE_PLAYING;
            player.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, "play()", e);
            stop();
        }
    }

    /** Plays the next queued file with the same player, or ends the clip when none is left. */
    private synchronized void playNext(MediaPlayer mp) {
        if (mp != player || state == STATE_RELEASED) {
            return;
        }
        if (queue.isEmpty()) {
            stop();
            return;
        }
        Uri next = (Uri) queue.remove(0);
        try {
            mp.reset();
            mp.setDataSource(AppContextHolder.getApp(), next);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            Log.e(TAG, "playNext(" + next + ")", e);
            stop();
        }
    }

    /** Stops the current file, frees the player and drops the queued files. */
    private synchronized void stop() {
        state = STATE_RELEASED;
        queue.clear();
        MediaPlayer mp = player;
        player = null;
        if (mp == null) {
            return;
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (IllegalStateException e) {
            // not prepared, nothing to stop
        }
        mp.release();
    }

    /** Stops and frees {@code clip}; a null clip (nothing played yet) is ignored. */
    public static void release(AudioClip clip) {
        if (clip != null) {
            clip.stop();
        }
    }
}
