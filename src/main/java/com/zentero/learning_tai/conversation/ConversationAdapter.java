/*
 * Shows a list of conversation entries in a RecyclerView, where each row has an English line,
 * optional pronunciation and Tai lines, a details panel that opens on tap, and a button that plays
 * a sound resource. A single expandedPosition for the whole list keeps at most one row open, and
 * toggleItem rebinds the old and new rows when it changes. All rows share one MediaPlayer, and
 * each new playback releases the one before it. The host should call releasePlayer when the screen
 * stops.
 */
package com.zentero.learning_tai.conversation;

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

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    /**
     * Rows read the caller's list directly, so any change to that list needs a matching notify
     * call.
     */
    private final List<ConversationItem> list;
    private MediaPlayer mediaPlayer;
    /**
     * RecyclerView.NO_POSITION means no row is open.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;

    public ConversationAdapter(List<ConversationItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversation, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConversationItem item = list.get(position);

        holder.txtEnglish.setText(item.getEnglish());
        holder.txtPronunciation.setText(item.getPronunciation());
        holder.txtTai.setText(item.getTai());

        // Pronunciation must be non-null, and a whitespace-only value counts as empty and hides
        // the line.
        if (item.getPronunciation().trim().isEmpty()) {
            holder.txtPronunciation.setVisibility(View.GONE);
        } else {
            holder.txtPronunciation.setVisibility(View.VISIBLE);
        }

        if (item.getTai().trim().isEmpty()) {
            holder.txtTai.setVisibility(View.GONE);
        } else {
            holder.txtTai.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so visibility and arrow rotation are set both ways on every bind.
        boolean expanded = position == expandedPosition;

        holder.layoutDetails.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.btnDown.setRotation(expanded ? 180f : 0f);

        holder.layoutMain.setOnClickListener(v -> {
            // The position is read at click time instead of captured at bind time, because rows
            // can shift. It is NO_POSITION while the holder is being removed.
            int currentPosition = holder.getBindingAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;

            toggleItem(currentPosition);
        });

        holder.btnDown.setOnClickListener(v -> {
            int currentPosition = holder.getBindingAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;

            toggleItem(currentPosition);
        });

        holder.btnSound.setOnClickListener(v -> {

            // The item is captured at bind time. A sound id of 0 marks an entry with no audio yet.
            int soundResId = item.getSoundResId();

            if (soundResId == 0) {
                Toast.makeText(
                        v.getContext(),
                        "Coming soon",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            // Releasing the previous player first means only one clip plays at a time.
            releasePlayer();

            mediaPlayer = MediaPlayer.create(
                    v.getContext(),
                    soundResId
            );

            // MediaPlayer.create returns null when the resource cannot be prepared, and then
            // nothing plays.
            if (mediaPlayer != null) {

                mediaPlayer.setOnCompletionListener(completedPlayer -> {
                    completedPlayer.release();

                    // A newer tap may already have replaced the field, so it is cleared only if it
                    // still holds the finished player.
                    if (mediaPlayer == completedPlayer) {
                        mediaPlayer = null;
                    }
                });

                mediaPlayer.start();
            }
        });
    }

    /**
     * With row 2 open, tapping row 5 sets expandedPosition to 5 and rebinds rows 2 and 5. Tapping
     * row 5 again sets it to NO_POSITION and rebinds only row 5.
     */
    private void toggleItem(int position) {
        int oldExpand = expandedPosition;

        if (expandedPosition == position) {
            expandedPosition = RecyclerView.NO_POSITION;
        } else {
            expandedPosition = position;
        }

        if (oldExpand != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldExpand);
        }

        if (expandedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(expandedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does nothing when no player is held, so it can be called more than once.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the tree again.
     */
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
