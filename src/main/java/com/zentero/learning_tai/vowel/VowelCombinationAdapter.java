/*
 * Lays out each VowelCombination as a row with a consonant and six form slots, each slot with its
 * own pronunciation text. onBindViewHolder fills slot i from index i of both lists through
 * bindForm. Forms past the sixth are not shown, and missing forms leave a slot blank. Tapping a
 * filled form or its pronunciation passes the form's text to the listener.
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

public class VowelCombinationAdapter extends RecyclerView.Adapter<VowelCombinationAdapter.ViewHolder> {

    /**
     * Receives the written form of the tapped slot, never its pronunciation.
     */
    public interface OnFormClickListener {
        void onFormClick(String text);
    }

    private final List<VowelCombination> combinationList;
    private final OnFormClickListener listener;

    public VowelCombinationAdapter(List<VowelCombination> combinationList, OnFormClickListener listener) {
        this.combinationList = combinationList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vowel_combination_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VowelCombination row = combinationList.get(position);

        holder.txtConsonant.setText(row.getConsonant());

        List<String> forms = row.getForms();
        List<String> pronunciations = row.getPronunciations();

        // There are always six slots; for example, a row with four forms fills slots 1 to 4 and
        // blanks slots 5 and 6.
        bindForm(holder.txtForm1, holder.txtPronunciation1, forms, pronunciations, 0);
        bindForm(holder.txtForm2, holder.txtPronunciation2, forms, pronunciations, 1);
        bindForm(holder.txtForm3, holder.txtPronunciation3, forms, pronunciations, 2);
        bindForm(holder.txtForm4, holder.txtPronunciation4, forms, pronunciations, 3);
        bindForm(holder.txtForm5, holder.txtPronunciation5, forms, pronunciations, 4);
        bindForm(holder.txtForm6, holder.txtPronunciation6, forms, pronunciations, 5);
    }

    private void bindForm(TextView tvForm, TextView tvPron, List<String> forms, List<String> pronunciations, int index) {
        // A null form list or an index outside it clears both views, because a recycled holder
        // still shows the previous row's text.
        if (forms == null || index < 0 || index >= forms.size()) {
            tvForm.setText("");
            tvPron.setText("");
            // A blank slot drops the listener from an earlier bind, so it reports no stale form.
            tvForm.setOnClickListener(null);
            tvPron.setOnClickListener(null);
            return;
        }

        String form = forms.get(index);
        tvForm.setText(form);

        // Pronunciations are optional per slot: a shorter or null list leaves the pronunciation
        // blank while the form still shows and stays clickable. For example, three forms with two
        // pronunciations give slot 3 a form and an empty pronunciation.
        if (pronunciations != null && index < pronunciations.size()) {
            tvPron.setText(pronunciations.get(index));
        } else {
            tvPron.setText("");
        }

        // Both views report the form, so the pronunciation text also triggers it. The listeners
        // are replaced on every bind so each one captures the current row's form.
        tvForm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onFormClick(form);
            }
        });

        tvPron.setOnClickListener(view -> {
            if (listener != null) {
                listener.onFormClick(form);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return combinationList == null ? 0 : combinationList.size();
    }

    /**
     * Looks up all thirteen views once per inflated row so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtConsonant;
        final TextView txtForm1;
        final TextView txtForm2;
        final TextView txtForm3;
        final TextView txtForm4;
        final TextView txtForm5;
        final TextView txtForm6;
        final TextView txtPronunciation1;
        final TextView txtPronunciation2;
        final TextView txtPronunciation3;
        final TextView txtPronunciation4;
        final TextView txtPronunciation5;
        final TextView txtPronunciation6;

        ViewHolder(@NonNull View itemView) {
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
