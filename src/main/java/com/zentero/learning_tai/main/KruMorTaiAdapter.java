/*
 * Shows each entry as a row with image, name and age text, and reports a tap anywhere on the row
 * to the supplied listener with that row's entry.
 */
package com.zentero.learning_tai.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

public class KruMorTaiAdapter extends RecyclerView.Adapter<KruMorTaiAdapter.ViewHolder> {

    /**
     * The callback receives the tapped entry itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(KruMorTai item);
    }

    private final List<KruMorTai> items;
    /**
     * May be null; taps are then ignored.
     */
    private final OnItemClickListener listener;

    public KruMorTaiAdapter(List<KruMorTai> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kru_mor_tai, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KruMorTai item = items.get(position);

        holder.imgKruMor.setImageResource(item.getImageResId());
        holder.txtName.setText(item.getName());
        holder.txtAgeOfYear.setText(item.getAgeOfYear());

        // The lambda captures the entry bound here, and rebinding a recycled holder replaces it,
        // so a tap reports the entry last bound to this row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per inflated row so binding does no searching.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgKruMor;
        TextView txtName;
        TextView txtAgeOfYear;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgKruMor = itemView.findViewById(R.id.imgKruMor);
            txtName = itemView.findViewById(R.id.txtKruMorName);
            txtAgeOfYear = itemView.findViewById(R.id.txtKruMorAgeOfYear);
        }
    }
}
