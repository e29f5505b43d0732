/*
 * Binds DateTimeItem entries to item_date_time rows, each with a tappable header, a hidden detail
 * section and a sound button. Expand state lives in the items, and toggleDetail leaves at most one
 * expanded before redrawing every row. One MediaPlayer serves all rows; each tap on a sound button
 * releases the previous one before starting another, and the owner must call releasePlayer when it
 * is done.
 */
package com.zentero.learning_tai.datetime;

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

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeAdapter.ViewHolder> {

    /**
     * The list passed in is stored as is, so changes the caller makes to it show up here.
     */
    private final List<DateTimeItem> itemList;

    /**
     * Null when nothing is playing or after release; at most one player exists at a time.
     */
    private MediaPlayer mediaPlayer;

    public DateTimeAdapter(List<DateTimeItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date_time, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DateTimeItem item = itemList.get(position);

        holder.txtEnglish.setText(item.getEnglish());
        holder.txtPronunciation.setText(item.getPronunciation());
        holder.txtTai.setText(item.getTaiText());

        // expand/collapse
        holder.layoutDetails.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        // A 180-degree turn flips the arrow while the details are showing.
        holder.btnDown.setRotation(item.isExpanded() ? 180f : 0f);

        holder.layoutMain.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because rows can move;
            // NO_POSITION means the holder no longer maps to an item.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleDetail(pos);
        });

        holder.btnDown.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            toggleDetail(pos);
        });

        // ✅ sound
        holder.btnSound.setOnClickListener(v -> {
            // The item captured at bind time supplies the clip for this row.
            int resId = item.getSoundResId();

            if (resId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Freeing the old player first stops overlapping clips and leaks.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), resId);
            // MediaPlayer.create returns null when the clip cannot be prepared, so playback starts
            // only on success.
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // The field is cleared only if it still points at this player, so a newer clip
                    // started meanwhile is kept.
                    if (mediaPlayer == mp) mediaPlayer = null;
                });
                mediaPlayer.start();
            }
        });
    }

    private void toggleDetail(int position) {
        DateTimeItem item = itemList.get(position);
        // If row 2 is open and row 5 is tapped, row 2 closes and row 5 opens; tapping row 5 again
        // leaves every row closed.
        boolean expand = !item.isExpanded();

        // collapse all others
        for (DateTimeItem it : itemList) it.setExpanded(false);
        if (expand) item.setExpanded(true);

        // A full refresh redraws both the row that closed and the row that opened.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return itemList.size(); }

    public void releasePlayer() {
        // The field is nulled after release, so a second call does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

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
