/*
 * Binds CombineConsonant items to item_combine_consonant views and plays an item's raw sound
 * through one MediaPlayer held by the adapter. Tapping an item reports the item at its current
 * position to the listener; tapping the sound button releases any player this adapter holds, then
 * creates and starts one for that item's id. The owner must call releasePlayer when finished, as
 * CombineConsonantActivity does in onDestroy.
 */
package com.zentero.learning_tai.combined;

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

public class CombineConsonantAdapter
        extends RecyclerView.Adapter<CombineConsonantAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(CombineConsonant item, int position);
    }

    private final List<CombineConsonant> list;
    private final OnItemClickListener listener;

    /**
     * Replaced on each sound tap and set to null on completion or by releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    public CombineConsonantAdapter(List<CombineConsonant> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_combine_consonant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CombineConsonant item = list.get(position);

        holder.txtExample.setText(item.getExample());
        holder.txtCombined.setText(item.getCombined());
        // Shown in brackets, such as "[aam]".
        holder.txtPronunciation.setText("[" + item.getPronunciation() + "]");
        holder.txtType.setText(item.getType());

        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than the one bound earlier, and ignores
            // NO_POSITION.
            int currentPosition = holder.getBindingAdapterPosition();

            if (currentPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(list.get(currentPosition), currentPosition);
            }
        });

        holder.btnSound.setOnClickListener(v -> {
            v.setPressed(true);

            // Unlike the item click, this uses the item captured at bind time.
            int resId = item.getSoundResId();

            if (resId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Frees the previous clip first so repeated taps do not stack players.
            releasePlayer();

            mediaPlayer = MediaPlayer.create(v.getContext(), resId);

            // MediaPlayer.create returns null when the resource cannot be prepared, and the tap
            // then does nothing.
            if (mediaPlayer == null) return;

            mediaPlayer.setOnCompletionListener(mp -> {
                mp.release();

                // Cleared only if the field still holds this player, since a later tap may already
                // have replaced it.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            });

            mediaPlayer.start();
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void releasePlayer() {
        if (mediaPlayer == null) return;

        // isPlaying and stop can throw IllegalStateException in some player states; it is ignored
        // so release still runs.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ignored) {
        }

        mediaPlayer.release();
        mediaPlayer = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtExample;
        final TextView txtCombined;
        final TextView txtPronunciation;
        final TextView txtType;
        final ImageButton btnSound;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtExample = itemView.findViewById(R.id.txtExample);
            txtCombined = itemView.findViewById(R.id.txtCombined);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            txtType = itemView.findViewById(R.id.txtType);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
