/*
 * Shows TaiSymbol rows in a RecyclerView with an expandable details panel and a sound button. Open
 * state lives on each TaiSymbol's expanded flag, so it stays with the object while rows are
 * recycled. toggleDetail clears every flag, sets at most one, and rebinds the whole list. One
 * MediaPlayer is shared by all rows; starting a clip releases the previous one, and releasePlayer
 * frees whatever is still held.
 */
package com.zentero.learning_tai.symbol;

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

public class TaiSymbolAdapter extends RecyclerView.Adapter<TaiSymbolAdapter.ViewHolder> {
    /**
     * TaiSymbolsActivity passes its own symbolList here, so both share the same TaiSymbol objects
     * and their expanded flags.
     */
    private final List<TaiSymbol> symbolList;
    private MediaPlayer mediaPlayer;

    public TaiSymbolAdapter(List<TaiSymbol> list) {
        this.symbolList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tai_symbol, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaiSymbol symbol = symbolList.get(position);
        holder.txtSymbol.setText(symbol.getSymbol());
        holder.txtPronunciation.setText(symbol.getPronunciation());
        holder.txtTai.setText(symbol.getTaiText());
        // Both visibility and rotation are set every bind because recycled holders keep whatever
        // the last row left.
        holder.layoutDetails.setVisibility(symbol.isExpanded() ? View.VISIBLE : View.GONE);
        holder.btnDown.setRotation(symbol.isExpanded() ? 180f : 0f);

        // The position is taken at click time, not from the bind argument; NO_POSITION means the
        // holder is no longer bound, so the tap is ignored.
        holder.layoutMain.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            toggleDetail(adapterPosition);
        });

        holder.btnDown.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            toggleDetail(adapterPosition);
        });

        holder.btnSound.setOnClickListener(v -> {
            int soundRes = symbol.getSoundResId();
            // TaiSymbolsActivity.addSymbol passes 0 for every symbol it loads, so as loaded each
            // tap ends here with the toast.
            if (soundRes == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), soundRes);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // Only clears the field if no newer player has replaced this one since it
                    // started.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    private void toggleDetail(int pos) {
        TaiSymbol symbol = symbolList.get(pos);
        // The old flag must be read before the loop clears it; otherwise it would always be false
        // and a second tap could never close the row. Example: symbol 3 open, tap 3: expanded is
        // true, all cleared, stays closed; tap 7: expanded false, all cleared, 7 set.
        boolean expanded = symbol.isExpanded();

        // Collapse all items first (so only one can be open)
        for (TaiSymbol s : symbolList) {
            s.setExpanded(false);
        }

        // If it wasn't expanded, expand it
        if (!expanded) {
            symbol.setExpanded(true);
        }

        // Every row is rebound because the loop may have cleared a flag on any of them.
        notifyDataSetChanged(); // Refresh list
    }

    @Override
    public int getItemCount() {
        return symbolList.size();
    }

    /**
     * The field is nulled after release, so calling this twice is a no-op.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Caches the row's child views once at creation so onBindViewHolder does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain, layoutDetails;
        TextView txtSymbol, txtPronunciation, txtTai;
        ImageButton btnDown, btnSound;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutDetails = itemView.findViewById(R.id.layoutDetails);
            txtSymbol = itemView.findViewById(R.id.txtSymbol);
            txtPronunciation = itemView.findViewById(R.id.txtPronunciation);
            txtTai = itemView.findViewById(R.id.txtTai);
            btnDown = itemView.findViewById(R.id.btnDown);
            btnSound = itemView.findViewById(R.id.btnSound);
        }
    }
}
