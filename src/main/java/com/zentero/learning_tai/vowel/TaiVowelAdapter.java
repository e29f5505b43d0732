/*
 * Shows the vowels in a RecyclerView, one inflated row per entry, and plays each row's sound from
 * its button. A row tap sends the entry at the row's current position to the listener. The adapter
 * keeps at most one MediaPlayer: each new playback releases the previous one, and a player
 * releases itself when it finishes. releasePlayer lets the owner free a player that is still
 * running.
 */
package com.zentero.learning_tai.vowel;

import android.media.MediaPlayer;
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

public class TaiVowelAdapter extends RecyclerView.Adapter<TaiVowelAdapter.ViewHolder> {

    public interface OnVowelClickListener {
        void onVowelClick(TaiVowel vowel);
    }

    private final List<TaiVowel> vowelList;
    private final OnVowelClickListener listener;
    /**
     * Holds the player now playing, or null when none is; every row's sound button shares it.
     */
    private MediaPlayer mediaPlayer;

    public TaiVowelAdapter(List<TaiVowel> vowelList, OnVowelClickListener listener) {
        this.vowelList = vowelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tai_vowels, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaiVowel vowel = vowelList.get(position);

        holder.txtExample.setText(vowel.getExample());
        holder.txtVowel.setText(vowel.getVowel());
        holder.txtPronunciation.setText("[ " + vowel.getPronunciation() + " ]");

        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured at bind, so taps stay
            // correct after items move. NO_POSITION means the row is no longer bound, so the tap
            // is ignored.
            int currentPosition = holder.getBindingAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onVowelClick(vowelList.get(currentPosition));
            }
        });

        holder.btnSound.setOnClickListener(view -> {
            int resId = vowel.getSoundResId();
            // A zero id is treated as having no recording: it shows a toast and plays nothing.
            if (resId == 0) {
                Toast.makeText(view.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Releasing the previous player first keeps rapid taps on different rows from
            // overlapping.
            releasePlayer();

            mediaPlayer = MediaPlayer.create(view.getContext(), resId);
            // MediaPlayer.create returns null when the resource cannot be prepared, and the field
            // then stays null.
            if (mediaPlayer == null) return;

            mediaPlayer.setOnCompletionListener(finishedPlayer -> {
                finishedPlayer.release();
                // The field is cleared only if it still points at this player, so a newer player
                // started later is not dropped.
                if (mediaPlayer == finishedPlayer) {
                    mediaPlayer = null;
                }
            });

            mediaPlayer.start();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vowelList == null ? 0 : vowelList.size();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtExample;
        final TextView txtVowel;
        final TextView txtPronunciation;
        final ImageButton btnSound;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtExample = itemView.findViewById(R.id.txtExample);
            txtVowel = itemView.findViewById(R.id.txtVowel);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
