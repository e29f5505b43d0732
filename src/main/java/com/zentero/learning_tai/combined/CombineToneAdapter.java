/*
 * Shows each CombineToneRow as one list row: a consonant cell followed by six form and
 * pronunciation pairs. onCreateViewHolder inflates the row layout, and the ViewHolder looks up its
 * thirteen text views once. onBindViewHolder reads the row at the given position and hands each
 * pair of views, with an index from 0 to 5, to bindCell. The row list is kept as given, with no
 * copy, so changing it elsewhere changes what is shown.
 */
package com.zentero.learning_tai.combined;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

/**
 * RecyclerView adapter for displaying Tai letters with tone combinations.
 * Each row shows 6 tone forms for a consonant with their pronunciations.
 */
public class CombineToneAdapter extends RecyclerView.Adapter<CombineToneAdapter.ViewHolder> {

    /**
     * Row data read by position; a null list gives a count of zero, so the RecyclerView never asks
     * for a row to be bound.
     */
    private final List<CombineToneRow> rowList;

    public CombineToneAdapter(List<CombineToneRow> rowList) {
        this.rowList = rowList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_combine_tone_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CombineToneRow row = rowList.get(position);

        holder.txtConsonant.setText(row.getConsonant());

        List<String> forms = row.getForms();
        List<String> pronunciations = row.getPronunciations();

        // Bind 6 cells (or empty if list is shorter)
        bindCell(holder.txtForm1, holder.txtPronunciation1, forms, pronunciations, 0);
        // Cells map to list indices in order, so the first form and first pronunciation go to cell
        // 1; any entry past index 5 is not shown.
        bindCell(holder.txtForm2, holder.txtPronunciation2, forms, pronunciations, 1);
        bindCell(holder.txtForm3, holder.txtPronunciation3, forms, pronunciations, 2);
        bindCell(holder.txtForm4, holder.txtPronunciation4, forms, pronunciations, 3);
        bindCell(holder.txtForm5, holder.txtPronunciation5, forms, pronunciations, 4);
        bindCell(holder.txtForm6, holder.txtPronunciation6, forms, pronunciations, 5);
    }

    /**
     * Fills one cell from the given index, checking forms and pronunciations separately: with six
     * forms and three pronunciations, cells 4 to 6 show a form over an empty pronunciation.
     * Missing entries are set to an empty string rather than skipped because views are recycled,
     * and a row with four forms would otherwise keep an earlier row's text in cells 5 and 6.
     */
    private void bindCell(TextView txtForm, TextView txtPronunciation,
                          List<String> forms, List<String> pronunciations, int index) {
        if (forms != null && index < forms.size()) {
            txtForm.setText(forms.get(index));
        } else {
            txtForm.setText("");
        }

        if (pronunciations != null && index < pronunciations.size()) {
            txtPronunciation.setText(pronunciations.get(index));
        } else {
            txtPronunciation.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return rowList == null ? 0 : rowList.size();
    }

    /**
     * Holds the row's views so binding does not search the layout each time; each field needs a
     * matching id in item_combine_tone_row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtConsonant;
        final TextView txtForm1, txtForm2, txtForm3, txtForm4, txtForm5, txtForm6;
        final TextView txtPronunciation1, txtPronunciation2, txtPronunciation3,
                txtPronunciation4, txtPronunciation5, txtPronunciation6;

        ViewHolder(View itemView) {
            super(itemView);
            txtConsonant = itemView.findViewById(R.id.txtConsonant);
            txtForm1 = itemView.findViewById(R.id.txtForm1);
            txtForm2 = itemView.findViewById(R.id.txtForm2);
            txtForm3 = itemView.findViewById(R.id.txtForm3);
            txtForm4 = itemView.findViewById(R.id.txtForm4);
            txtForm5 = itemView.findViewById(R.id.txtForm5);
            txtForm6 = itemView.findViewById(R.id.txtForm6);
            txtPronunciation1 = itemView.findViewById(R.id.txtPronunciation1);
            txtPronunciation2 = itemView.findViewById(R.id.txtPronunciation2);
            txtPronunciation3 = itemView.findViewById(R.id.txtPronunciation3);
            txtPronunciation4 = itemView.findViewById(R.id.txtPronunciation4);
            txtPronunciation5 = itemView.findViewById(R.id.txtPronunciation5);
            txtPronunciation6 = itemView.findViewById(R.id.txtPronunciation6);
        }
    }
}
