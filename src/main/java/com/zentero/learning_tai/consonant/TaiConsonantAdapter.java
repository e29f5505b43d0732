/*
 * Binds a list of TaiConsonant into grid cells, where a null entry yields an invisible placeholder
 * cell that still takes up its grid slot. Tapping a cell or its sound button passes the cell's
 * current adapter position to the optional listener. The sound button also plays the consonant's
 * raw audio through one MediaPlayer owned by the adapter. playSound releases any previous player
 * before creating a new one, and the owner must call releasePlayer when it is finished with the
 * adapter.
 */
package com.zentero.learning_tai.consonant;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

public class TaiConsonantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TaiConsonantAdapter";
    private static final int TYPE_CONSONANT = 1;
    private static final int TYPE_PLACEHOLDER = 2;

    private final List<TaiConsonant> consonants;
    /**
     * Player currently in use, or null when idle; it is shared by all cells, so starting a sound
     * stops the one before it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * May be null, as with the one-argument constructor; notifyProgress then does nothing.
     */
    private final OnConsonantClickListener listener;

    public interface OnConsonantClickListener {
        void onConsonantClick(int position);
    }

    public TaiConsonantAdapter(List<TaiConsonant> consonants, OnConsonantClickListener listener) {
        this.consonants = consonants;
        this.listener = listener;
    }

    public TaiConsonantAdapter(List<TaiConsonant> consonants) {
        this(consonants, null);
    }

    /**
     * Null entries and positions outside the list both become placeholders, so the grid can show a
     * gap without a second layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (consonants == null || position < 0 || position >= consonants.size()) {
            return TYPE_PLACEHOLDER;
        }
        TaiConsonant item = consonants.get(position);
        return item == null ? TYPE_PLACEHOLDER : TYPE_CONSONANT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Placeholders inflate the same cell layout so they measure like real cells, and INVISIBLE
        // rather than GONE keeps that space in the grid.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tai_consonant, parent, false);

        if (viewType == TYPE_PLACEHOLDER) {
            v.setVisibility(View.INVISIBLE);
            v.setClickable(false);
            v.setFocusable(false);
            return new PlaceholderViewHolder(v);
        }

        return new ConsonantViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Placeholder holders are created only for null entries, so binding just keeps them
        // hidden.
        if (holder instanceof PlaceholderViewHolder) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        if (consonants == null || position < 0 || position >= consonants.size()) {
            return;
        }

        TaiConsonant consonant = consonants.get(position);
        if (consonant == null) return;

        ConsonantViewHolder vh = (ConsonantViewHolder) holder;
        vh.itemView.setVisibility(View.VISIBLE);

        // Bind UI text
        vh.txtLetter.setText(consonant.getLetter() + " = ");
        vh.txtRoman.setText(consonant.getRoman());
        vh.txtSound.setText("[" + consonant.getSoundText() + "]");

        // The handlers read the holder's position at tap time rather than the bound position,
        // because items can move after binding; NO_POSITION means the holder is no longer bound,
        // and the tap is ignored.
        vh.itemView.setOnClickListener(v -> {
            int pos = vh.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            notifyProgress(pos);
        });

        // Play the consonant's raw sound
        vh.btnSound.setOnClickListener(v -> {
            int pos = vh.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;

            Log.d(TAG, "Playing " + consonant.getLetter() +
                    " soundResId=" + consonant.getSoundResId());
            notifyProgress(pos);
            // The captured consonant is the one bound here; rebinding the holder replaces both
            // listeners, so the sound matches what the cell shows.
            playSound(v.getContext(), consonant.getSoundResId());
        });
    }

    private void notifyProgress(int position) {
        if (listener == null || position < 0) return;
        listener.onConsonantClick(position);
    }

    @Override
    public int getItemCount() {
        return consonants == null ? 0 : consonants.size();
    }

    static class ConsonantViewHolder extends RecyclerView.ViewHolder {

        final TextView txtLetter;
        final TextView txtRoman;
        final TextView txtSound;
        final ImageButton btnSound;

        ConsonantViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLetter = itemView.findViewById(R.id.txtLetter);
            txtRoman = itemView.findViewById(R.id.txtRoman);
            txtSound = itemView.findViewById(R.id.txtSound);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // ------------ SOUND PLAYBACK ------------
    private void playSound(Context context, int soundResId) {
        if (context == null) return;

        // A resource id of 0 is never a valid resource, so it is reported to the user instead of
        // being passed to MediaPlayer.
        if (soundResId == 0) {
            Toast.makeText(context, "Sound file not found", Toast.LENGTH_SHORT).show();
            return;
        }

        releasePlayer();

        try {
            // MediaPlayer.create returns null when the resource cannot be opened or prepared,
            // which is checked just below.
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), soundResId);
            if (mediaPlayer == null) {
                Log.e(TAG, "MediaPlayer.create returned null. Resource ID: " + soundResId);
                Toast.makeText(context, "Unable to load sound", Toast.LENGTH_SHORT).show();
                return;
            }

            mediaPlayer.setVolume(1f, 1f);

            // The player frees itself when playback ends; the identity check clears the field only
            // if no newer player has replaced it.
            mediaPlayer.setOnCompletionListener(mp -> {
                try { mp.release(); } catch (Exception ignored) {}
                if (mediaPlayer == mp) mediaPlayer = null;
            });

            // Returning true marks the error as handled, which keeps MediaPlayer from also calling
            // the completion listener afterwards.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "MediaPlayer error. what=" + what + ", extra=" + extra);
                try { mp.release(); } catch (Exception ignored) {}
                if (mediaPlayer == mp) mediaPlayer = null;
                Toast.makeText(context, "Sound playback error", Toast.LENGTH_SHORT).show();
                return true;
            });

            mediaPlayer.start();

        } catch (Exception e) {
            Log.e(TAG, "Sound exception", e);
            releasePlayer();
            Toast.makeText(context, "Unable to play sound", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called repeatedly, since after the first call the field is null and later calls
     * return at once. Each step has its own try, so a failure in stop or reset still lets release
     * run.
     */
    public void releasePlayer() {
        if (mediaPlayer == null) return;

        try {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        } catch (Exception ignored) {}

        try { mediaPlayer.reset(); } catch (Exception ignored) {}
        try { mediaPlayer.release(); } catch (Exception ignored) {}

        mediaPlayer = null;
    }
}
