/*
 * Binds TaiNumber items to expandable cards in a RecyclerView. Tapping a card or its arrow opens
 * that card's details and closes any other, and the speaker button plays the card's sound. Each
 * item's flag stores whether it is expanded, and every bind reads it back. One MediaPlayer is
 * shared by all cards, and its owner should call releasePlayer when the list goes away.
 */
package com.zentero.learning_tai.number;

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

public class TaiNumberAdapter extends RecyclerView.Adapter<TaiNumberAdapter.ViewHolder> {

    private final List<TaiNumber> numberList;
    /**
     * The player for the sound now playing, or null. It is replaced on each play and cleared on
     * release or on completion.
     */
    private MediaPlayer mediaPlayer;

    public TaiNumberAdapter(List<TaiNumber> numberList) {
        this.numberList = numberList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tai_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaiNumber item = numberList.get(position);

        holder.txtTaiDigit.setText(item.getTaiDigit());
        holder.txtNumberTitle.setText(item.getEnglishName());
        holder.txtPronunciation.setText(item.getPronunciation());
        holder.txtTaiWord.setText(item.getTaiWord() + " | " + item.getNumberValue());
        // Holders are recycled, so both branches are set on every bind; otherwise a previous
        // item's open state would show. The arrow is rotated 180 degrees when open.
        holder.layoutDetails.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.btndown.setRotation(item.isExpanded() ? 180f : 0f);

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than at bind. NO_POSITION means the
                // holder is not bound to an item, so the click is ignored.
                int currentPosition = holder.getBindingAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                TaiNumber clickedItem = numberList.get(currentPosition);
                boolean shouldExpand = !clickedItem.isExpanded();

                // The new state is read before all flags are cleared. Tapping an open card closes
                // it, and tapping a closed one opens only that card. For example, with card 2
                // open, tapping card 5 leaves only 5 open.
                for (TaiNumber number : numberList) {
                    number.setExpanded(false);
                }

                if (shouldExpand) {
                    clickedItem.setExpanded(true);
                }

                // A full refresh is used because up to two rows change: the one closed and the one
                // opened.
                notifyDataSetChanged();
            }
        });

        holder.btndown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                toggleDetail(position);
            }
        });

        holder.btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int soundResId = item.getSoundResId();

                // A resource id of 0 marks an item without audio. A toast is shown, and any sound
                // already playing is left alone.
                if (soundResId == 0) {
                    Toast.makeText(view.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Frees the previous player first, so only one sound plays at a time and the old
                // player is not leaked.
                releasePlayer();

                mediaPlayer = MediaPlayer.create(view.getContext(), soundResId);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer completedPlayer) {
                            completedPlayer.release();

                            // The field is cleared only while it still holds this player, so a
                            // player made by a later tap is kept.
                            if (mediaPlayer == completedPlayer) {
                                mediaPlayer = null;
                            }
                        }
                    });
                    mediaPlayer.start();
                }
            }
        });
    }

    private void toggleDetail(int position) {
        TaiNumber item = numberList.get(position);
        boolean shouldExpand = !item.isExpanded();

        for (TaiNumber number : numberList) {
            number.setExpanded(false);
        }

        if (shouldExpand) {
            item.setExpanded(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return numberList.size();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain;
        LinearLayout layoutDetails;

        TextView txtTaiDigit;
        TextView txtNumberTitle;
        TextView txtPronunciation;
        TextView txtTaiWord;

        ImageButton btnSound;
        ImageButton btndown;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutDetails = itemView.findViewById(R.id.layoutDetails);

            txtTaiDigit = itemView.findViewById(R.id.txtTaiDigit);
            txtNumberTitle = itemView.findViewById(R.id.txtNumberTitle);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            txtTaiWord = itemView.findViewById(R.id.txtTaiWord);

            btnSound = itemView.findViewById(R.id.btnSound);
            btndown = itemView.findViewById(R.id.btndown);
        }
    }
}
