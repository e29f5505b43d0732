/*
 * Shows a fixed array of letters in a RecyclerView and gives one selected item a different
 * background. A tap, or a call to setSelectedPosition, moves the selection and rebinds the old and
 * new items through notifyItemChanged. Only taps report the new position to the listener.
 * Selection starts at 0, so the first letter is highlighted at first.
 */
package com.zentero.learning_tai.alphabet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

public class LetterHorizontalAdapter extends RecyclerView.Adapter<LetterHorizontalAdapter.ViewHolder> {

    public interface OnLetterClickListener {
        void onLetterClick(int position);
    }

    private final String[] letters;
    private final OnLetterClickListener listener;

    /**
     * Index of the highlighted item, read by onBindViewHolder and changed by taps and
     * setSelectedPosition.
     */
    private int selectedPosition = 0;

    public LetterHorizontalAdapter(String[] letters, OnLetterClickListener listener) {
        this.letters = letters;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_letter_horizontal, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtLetter.setText(letters[position]);

        // Both branches set a background because a recycled holder may still show the state of its
        // previous item.
        if (position == selectedPosition) {
            holder.txtLetter.setBackgroundResource(R.drawable.bg_letter_selected);
        } else {
            holder.txtLetter.setBackgroundResource(R.drawable.bg_letter_normal);
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, since the bound position parameter can be
            // out of date after the list changes.
            int currentPosition = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter item, so the tap is
            // ignored.
            if (currentPosition == RecyclerView.NO_POSITION) return;

            int previousPosition = selectedPosition;

            selectedPosition = currentPosition;

            // The old and new items are both rebound so that only one shows the selected
            // background.
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);

            listener.onLetterClick(currentPosition);
        });
    }

    @Override
    public int getItemCount() {
        return letters.length;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions leave the selection unchanged; the listener is not called from
        // here.
        if (position < 0 || position >= letters.length) return;

        int previousPosition = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLetter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLetter = itemView.findViewById(R.id.txtLetterItem);
        }
    }
}
