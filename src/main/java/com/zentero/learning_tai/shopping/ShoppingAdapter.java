/*
 * Shows ShoppingItem rows in a RecyclerView where a tap on a row header or its arrow opens a
 * details panel, with at most one row open at a time. The open row is tracked by position inside
 * the adapter, not on the items, and toggling rebinds only the old and new open rows. A sound
 * button plays the item's audio through one MediaPlayer shared by every row, and releasePlayer
 * frees whatever player is still held.
 */
package com.zentero.learning_tai.shopping;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so any change to the caller's list needs a matching notify
     * call before the next layout.
     */
    private final List<ShoppingItem> list;
    /**
     * Index of the single open row, or NO_POSITION when every row is collapsed.
     */
    private int expandedPosition = RecyclerView.NO_POSITION; // track which item is expanded
    /**
     * Only one player exists for all rows, so starting a new clip stops the previous one instead
     * of letting them overlap.
     */
    private MediaPlayer mediaPlayer;

    public ShoppingAdapter(List<ShoppingItem> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int pos) {
        final ShoppingItem item = list.get(pos);
        h.txtEnglish.setText(item.getEnglish());
        h.txtPronunciation.setText(item.getPronunciation());
        h.txtTai.setText(item.getTai());

        // Text that is empty after trim, such as "  ", hides its view with GONE so it takes no
        // space in the row.
        boolean hasPronunciation = !item.getPronunciation().trim().isEmpty();
        boolean hasTai = !item.getTai().trim().isEmpty();
        h.txtPronunciation.setVisibility(hasPronunciation ? View.VISIBLE : View.GONE);
        h.txtTai.setVisibility(hasTai ? View.VISIBLE : View.GONE);

        // Holders are recycled, so open state and arrow rotation are set both ways on every bind;
        // otherwise a reused holder would keep the last row's panel open.
        boolean expanded = pos == expandedPosition;
        h.layoutDetails.setVisibility(expanded ? View.VISIBLE : View.GONE);
        h.btnDown.setRotation(expanded ? 180f : 0f);

        // The position is read at click time rather than captured from pos, which may be stale
        // after items move; NO_POSITION means the holder is no longer bound to an item.
        h.layoutMain.setOnClickListener(v -> {
            int adapterPosition = h.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            toggleItem(adapterPosition);
        });

        h.btnDown.setOnClickListener(v -> {
            int adapterPosition = h.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            toggleItem(adapterPosition);
        });

        // Play sound
        h.btnSound.setOnClickListener(v -> {
            int soundRes = item.getSoundResId();
            // A sound id of 0 means the item has no clip, so a toast is shown and no player is
            // created.
            if (soundRes == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }
            // The old player is freed before the new one is assigned, so it is not left holding
            // resources.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), soundRes);
            // MediaPlayer.create returns null if it cannot prepare the clip; nothing then plays
            // and the field stays null.
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // The field is cleared only when it still points at this finished player, so a
                    // newer player started since is kept.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    /**
     * Tapping the open row closes it; tapping another moves the marker. Example: row 2 open, tap 5
     * gives previous 2 and expanded 5, so rows 2 and 5 rebind; tap 5 again gives expanded
     * NO_POSITION and only row 5 rebinds.
     */
    private void toggleItem(int pos) {
        int previous = expandedPosition;
        if (expandedPosition == pos) {
            expandedPosition = RecyclerView.NO_POSITION;
        } else {
            expandedPosition = pos;
        }

        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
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
     * The field is nulled after release, so a second call does nothing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain, layoutDetails;
        TextView txtEnglish, txtPronunciation, txtTai;
        ImageButton btnDown, btnSound;

        public ViewHolder(View itemView) {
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
