/*
 * Binds greeting phrases into recycler rows whose details panels act as an accordion, plus a sound
 * button per row. Tapping the header or arrow calls toggleDetail, which rewrites the expanded
 * flags across the whole list and rebinds every row; onBindViewHolder then reads each flag to set
 * panel visibility and arrow rotation. One MediaPlayer is shared by all rows, and each sound tap
 * releases the previous player before creating the next.
 */
package com.zentero.learning_tai.greeting;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

public class GreetingPhraseAdapter extends RecyclerView.Adapter<GreetingPhraseAdapter.ViewHolder> {

    private final List<GreetingPhrase> phraseList;
    private MediaPlayer mediaPlayer;

    public GreetingPhraseAdapter(List<GreetingPhrase> phraseList) {
        this.phraseList = phraseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_greeting_phrase, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GreetingPhrase item = phraseList.get(position);

        holder.txtEnglish.setText(item.getEnglish());
        holder.txtPronunciation.setText(item.getPronunciation());
        holder.txtTai.setText(item.getTaiText());

        holder.layoutDetails.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.btnDown.setRotation(item.isExpanded() ? 180f : 0f);

        holder.layoutMain.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because the row may have
            // moved since; NO_POSITION means the row is being removed.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleDetail(pos);
        });

        holder.btnDown.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleDetail(pos);
        });

        holder.btnSound.setOnClickListener(v -> {
            // 0 marks a phrase with no audio yet, so a toast is shown instead.
            int raw = item.getSoundResId();
            if (raw == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Frees any clip still playing, so only one plays at a time.
            releasePlayer();

            // create returns null if the resource cannot be prepared, and then nothing plays.
            mediaPlayer = MediaPlayer.create(v.getContext(), raw);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // The field is cleared only if it still refers to this player, so a newer clip
                    // started meanwhile keeps its reference.
                    if (mediaPlayer == mp) mediaPlayer = null;
                });
                mediaPlayer.start();
            }
        });
    }

    private void toggleDetail(int position) {
        GreetingPhrase phrase = phraseList.get(position);
        // Opening one phrase closes all others: if row 2 is open and row 0 is tapped, all flags
        // are cleared and 0 is opened; tapping 2 instead clears all and leaves none open.
        boolean shouldOpen = !phrase.isExpanded();

        for (GreetingPhrase item : phraseList) item.setExpanded(false);
        if (shouldOpen) phrase.setExpanded(true);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return phraseList.size();
    }

    /**
     * Does nothing when no player is held, so repeated calls are harmless.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain, layoutDetails;
        TextView txtEnglish, txtPronunciation, txtTai;
        ImageButton btnDown, btnSound;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutDetails = itemView.findViewById(R.id.layoutDetails);

            txtEnglish = itemView.findViewById(R.id.txtEnglish);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            txtTai = itemView.findViewById(R.id.txtTai);

            btnDown = itemView.findViewById(R.id.btnDown);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
