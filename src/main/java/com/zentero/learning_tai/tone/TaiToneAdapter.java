/*
 * Binds TaiTone entries to item_tai_tone cards and plays a card's clip when its button is tapped.
 * The adapter reads the caller's list directly and owns one ToneSoundPlayer, so a new tap in the
 * same grid stops the previous clip. The owner must call releasePlayer once the adapter is no
 * longer used.
 */
package com.zentero.learning_tai.tone;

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

public class TaiToneAdapter extends RecyclerView.Adapter<TaiToneAdapter.ViewHolder> {
    private final List<TaiTone> toneList;
    private final ToneSoundPlayer soundPlayer = new ToneSoundPlayer();

    public TaiToneAdapter(List<TaiTone> toneList) {
        this.toneList = toneList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tai_tone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaiTone tone = toneList.get(position);
        holder.txtTitle.setText(tone.getTitle());
        holder.txtSymbol.setText(tone.getSymbol());
        // The pronunciation is shown in brackets, so pao becomes [pao].
        holder.txtPronunciation.setText("[" + tone.getPronunciation() + "]");

        // The listener captures this position's tone, and rebinding a recycled holder replaces it,
        // so a tap plays the clip of the card currently shown.
        holder.btnSound.setOnClickListener(v -> {
            int soundResId = tone.getSoundResId();
            // An id of 0 marks an entry without audio and shows a toast instead of playing.
            if (soundResId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }
            soundPlayer.play(v.getContext(), soundResId);
        });
    }

    @Override
    public int getItemCount() {
        return toneList.size();
    }

    public void releasePlayer() {
        soundPlayer.release();
    }

    /**
     * Caches the four child views once per inflated card so that each bind skips the findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtSymbol;
        final TextView txtPronunciation;
        final ImageButton btnSound;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSymbol = itemView.findViewById(R.id.txtSymbol);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
