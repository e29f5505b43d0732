/*
 * Binds stacked-letter entries to rows of item_diphthong and plays a row's sound when its button
 * is tapped. Each adapter instance has a single MediaPlayer. The list passed in is kept by
 * reference, so changes the caller makes appear on the next bind. Starting a sound releases any
 * clip still playing, a finished clip releases itself, and the owning activity calls releasePlayer
 * from onDestroy.
 */
package com.zentero.learning_tai.diphthong;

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

public class DiphthongAdapter extends RecyclerView.Adapter<DiphthongAdapter.ViewHolder> {

    private final List<Diphthong> diphthongList;
    /**
     * Holds the current clip, or null when none is playing; it is replaced on each tap and cleared
     * on completion or release.
     */
    private MediaPlayer mediaPlayer;

    public DiphthongAdapter(List<Diphthong> diphthongList) {
        this.diphthongList = diphthongList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diphthong, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Diphthong diphthong = diphthongList.get(position);

        holder.txtTitle.setText(diphthong.getTitle());
        holder.txtFirstLetter.setText(diphthong.getFirstLetter());
        holder.txtStackLetter.setText(diphthong.getStackLetter());
        holder.txtResultLetter.setText(diphthong.getResultLetter());
        holder.txtDescription.setText(diphthong.getDescription());

        // The listener is set again on every bind, so a recycled row plays the entry now bound to
        // it. A sound id of 0 gives a toast instead.
        holder.btnSound.setOnClickListener(v -> {
            if (diphthong.getSoundResId() == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }
            playSound(holder, diphthong.getSoundResId());
        });
    }

    private void playSound(ViewHolder holder, int soundResId) {
        // Stops this adapter's current clip, so taps within one list never overlap; the other
        // lists' adapters have their own players.
        releasePlayer();

        // create returns null if the resource cannot be prepared; in that case nothing plays and
        // the field stays null.
        mediaPlayer = MediaPlayer.create(holder.itemView.getContext(), soundResId);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                // On completion the player frees itself and clears the field, so a later
                // releasePlayer does not release it a second time.
                mp.release();
                mediaPlayer = null;
            });
            mediaPlayer.start();
        }
    }

    @Override
    public int getItemCount() {
        return diphthongList.size();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtFirstLetter;
        TextView txtStackLetter;
        TextView txtResultLetter;
        TextView txtDescription;
        ImageButton btnSound;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtFirstLetter = itemView.findViewById(R.id.txtFirstLetter);
            txtStackLetter = itemView.findViewById(R.id.txtStackLetter);
            txtResultLetter = itemView.findViewById(R.id.txtResultLetter);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
