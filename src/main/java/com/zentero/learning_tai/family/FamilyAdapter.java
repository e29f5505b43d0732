/*
 * Binds FamilyItem rows whose detail area expands on tap and whose sound button plays the item's
 * raw sound. Only one row is expanded at a time, tracked by expandedPosition and changed through
 * toggleItem. Only one MediaPlayer exists at a time, because each play releases the previous one.
 * The activity calls releasePlayer in its onDestroy so that a playing sound is freed.
 */
package com.zentero.learning_tai.family;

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

/* ===============================
   Adapter (toggle item + sound)
   =============================== */
public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ViewHolder> {

    /**
     * The same list object the activity filled; it is not copied.
     */
    private final List<FamilyItem> list;
    /**
     * NO_POSITION means no row is expanded; at most one row is open at a time.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;
    /**
     * The current player, or null when nothing has played or the last clip has finished.
     */
    private MediaPlayer mediaPlayer;

    public FamilyAdapter(List<FamilyItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_family, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        FamilyItem item = list.get(position);

        h.txtEnglish.setText(item.getEnglish());
        h.txtPronunciation.setText(item.getPronunciation());
        h.txtTai.setText(item.getTai());

        // Expanded state comes from expandedPosition, not from the holder, so a recycled holder
        // bound to another row shows that row's state; 180 degrees flips the arrow.
        boolean isExpanded = position == expandedPosition;
        h.layoutDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        h.btnDown.setRotation(isExpanded ? 180f : 0f);

        h.layoutMain.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind, since rows may
            // have moved; NO_POSITION means the holder is not currently bound to an item.
            int pos = h.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleItem(pos);
        });

        h.btnDown.setOnClickListener(v -> {
            int pos = h.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleItem(pos);
        });

        h.btnSound.setOnClickListener(v -> {
            int resId = item.getSoundResId();
            // Sound id 0 means there is no recording, so a toast is shown instead of playing
            // anything.
            if (resId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Releasing first stops any sound still playing, so two clips never overlap.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), resId);
            // MediaPlayer.create returns null if the resource cannot be prepared, and playback is
            // skipped in that case.
            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // The field is cleared only if it still holds this player; if another sound
                    // started in the meantime, the newer player is kept.
                    if (mediaPlayer == mp) mediaPlayer = null;
                });
            }
        });
    }

    /**
     * Example: with row 2 open, tapping row 5 sets expandedPosition to 5 and refreshes rows 2 and
     * 5; tapping row 5 again sets NO_POSITION and refreshes only row 5.
     */
    private void toggleItem(int position) {
        int oldExpanded = expandedPosition;
        expandedPosition = (expandedPosition == position) ? RecyclerView.NO_POSITION : position;

        if (oldExpanded != RecyclerView.NO_POSITION) notifyItemChanged(oldExpanded);
        if (expandedPosition != RecyclerView.NO_POSITION) notifyItemChanged(expandedPosition);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does nothing when no player exists, so it can be called more than once.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /* -------------------------------
       ViewHolder
       ------------------------------- */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutMain, layoutDetails;
        TextView txtEnglish, txtPronunciation, txtTai;
        ImageButton btnDown, btnSound;

        /**
         * Looks up each row view once per inflation, so binding does not repeat findViewById.
         */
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
