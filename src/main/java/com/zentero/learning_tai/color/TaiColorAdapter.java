/*
 * Binds each TaiColor to a row showing its names, a circular colour swatch and a collapsible
 * details section, with at most one row expanded at a time. Tapping the row or its arrow toggles
 * expansion through the shared list and redraws every row. The sound button plays the entry's clip
 * through a single MediaPlayer that is replaced on every tap and that the owning activity
 * releases.
 */
package com.zentero.learning_tai.color;

import android.graphics.drawable.GradientDrawable;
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

public class TaiColorAdapter extends RecyclerView.Adapter<TaiColorAdapter.ViewHolder> {

    /**
     * At most one player exists at a time; the field is null when nothing is playing or after
     * release.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The list is held by reference and not copied, so the activity and the adapter see the same
     * items and expanded flags.
     */
    private final List<TaiColor> colorList;

    public TaiColorAdapter(List<TaiColor> colorList) {
        this.colorList = colorList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tai_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaiColor color = colorList.get(position);

        holder.txtEnglish.setText(color.getEnglish());
        holder.txtPronunciation.setText(color.getPronunciation());
        holder.txtTai.setText(color.getTaiText());

        // Each bind creates a new oval drawable filled with the entry's colour and a 2-pixel grey
        // outline, which keeps light colours such as white visible against the row.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color.getColor());
        circle.setStroke(2, 0xFFAAAAAA);
        holder.viewColor.setBackground(circle);

        // Expansion state lives on the model, so a recycled row shows the state of the item it now
        // holds; the arrow is turned 180 degrees while the row is expanded.
        holder.layoutDetails.setVisibility(color.isExpanded() ? View.VISIBLE : View.GONE);
        holder.btnDown.setRotation(color.isExpanded() ? 180f : 0f);

        holder.layoutMain.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, and the click is
            // ignored when the holder is no longer bound to a position.
            int currentPosition = holder.getBindingAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;
            toggleDetail(currentPosition);
        });

        holder.btnDown.setOnClickListener(v -> {
            int currentPosition = holder.getBindingAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;
            toggleDetail(currentPosition);
        });

        holder.btnSound.setOnClickListener(v -> {
            // Zero means the entry has no clip, so only a toast is shown.
            int soundResId = color.getSoundResId();

            if (soundResId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // The earlier clip is released before the new one is created, so repeated taps never
            // leave two players running; create can return null, and then nothing plays.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), soundResId);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // The player is released when it finishes, but the field is cleared only if it
                    // still points at this player, because a later tap may already have replaced
                    // it.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    /**
     * Collapses every item, then expands the tapped one only if it was closed. With item 2 open,
     * tapping item 5 closes 2 and opens 5, and tapping 5 again leaves all rows closed. The whole
     * list is redrawn because up to two rows can change.
     */
    private void toggleDetail(int position) {
        TaiColor current = colorList.get(position);
        boolean willExpand = !current.isExpanded();

        for (TaiColor colorItem : colorList) {
            colorItem.setExpanded(false);
        }

        if (willExpand) {
            current.setExpanded(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colorList.size();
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

        TextView txtEnglish;
        TextView txtPronunciation;
        TextView txtTai;

        View viewColor;

        ImageButton btnDown;
        ImageButton btnSound;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutDetails = itemView.findViewById(R.id.layoutDetails);

            txtEnglish = itemView.findViewById(R.id.txtEnglish);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            txtTai = itemView.findViewById(R.id.txtTai);

            viewColor = itemView.findViewById(R.id.viewColor);

            btnDown = itemView.findViewById(R.id.btnDown);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
