/*
 * Binds the vowel table to a row of selectable items and tracks which index is highlighted. A tap
 * moves the highlight inside the adapter, redraws the old and new rows, then reports the vowel and
 * its index through OnVowelSelectedListener. setSelectedPosition makes the same move from code
 * without calling the listener.
 */
package com.zentero.learning_tai.vowel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

/**
 * Horizontal vowel selector.
 *
 * Displays the Tai vowels horizontally and allows the user to select one.
 */
public class VowelSelectorAdapter extends RecyclerView.Adapter<VowelSelectorAdapter.ViewHolder> {

    /**
     * The same list instance the caller passes in; the constructor stores it without copying.
     */
    private final List<TaiVowel> vowelList;
    private final OnVowelSelectedListener listener;

    /**
     * The index drawn in the selected state; the constructor does not range-check it.
     */
    private int selectedPosition;

    public interface OnVowelSelectedListener {
        void onVowelSelected(TaiVowel vowel, int position);
    }

    public VowelSelectorAdapter(
            List<TaiVowel> vowelList,
            int selectedPosition,
            OnVowelSelectedListener listener
    ) {
        this.vowelList = vowelList;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vowel_selector, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {
        TaiVowel vowel = vowelList.get(position);

        holder.txtVowelSelector.setText(vowel.getVowel());

        boolean selected = position == selectedPosition;
        holder.txtVowelSelector.setSelected(selected);

        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than taken from the bound position, because rows can shift
            // after binding; NO_POSITION means the row has no valid adapter position, so the tap
            // is dropped.
            int currentPosition = holder.getBindingAdapterPosition();

            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }

            int oldPosition = selectedPosition;
            selectedPosition = currentPosition;

            // Both rows are redrawn so the old one loses its selected state; when they are the
            // same row, it is simply rebound twice.
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);

            if (listener != null) {
                listener.onVowelSelected(
                        vowelList.get(currentPosition),
                        currentPosition
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return vowelList == null ? 0 : vowelList.size();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range values are ignored; unlike getItemCount, this check assumes vowelList is
        // not null.
        if (position < 0 || position >= vowelList.size()) {
            return;
        }

        int oldPosition = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtVowelSelector;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVowelSelector = itemView.findViewById(R.id.txtVowelSelector);
        }
    }
}
