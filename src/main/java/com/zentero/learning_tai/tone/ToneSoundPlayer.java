/*
 * Plays one raw audio clip at a time: each play releases the current MediaPlayer before creating a
 * new one, and a clip frees itself when it ends or fails.
 */
package com.zentero.learning_tai.tone;

import android.content.Context;
import android.media.MediaPlayer;

public final class ToneSoundPlayer {
    private MediaPlayer mediaPlayer;

    public void play(Context context, int soundResId) {
        if (context == null || soundResId == 0) {
            return;
        }

        // Stops and frees any clip still playing so only one player exists.
        release();
        mediaPlayer = MediaPlayer.create(context, soundResId);
        // create returns null when the resource cannot be prepared, and the tap then does nothing.
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.setOnCompletionListener(player -> {
            // The field is cleared only if no newer play has replaced this player.
            if (mediaPlayer == player) {
                mediaPlayer = null;
            }
            player.release();
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            if (mediaPlayer == player) {
                mediaPlayer = null;
            }
            try {
                player.release();
            } catch (Exception ignored) {
            }
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            return true;
        });
        mediaPlayer.start();
    }

    /**
     * Repeated calls return at once after the first. Exceptions from a player in a bad state are
     * swallowed so that the field is still cleared.
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception ignored) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
        mediaPlayer = null;
    }
}
