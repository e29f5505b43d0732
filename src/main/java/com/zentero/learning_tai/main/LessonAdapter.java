/*
 * Binds lesson items into rows of title and image and forwards row taps to a listener as adapter
 * positions. Each tap disables the tapped row for 700 ms, so a quick second tap cannot fire the
 * listener twice.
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

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {

    public interface OnLessonClickListener {
        /**
         * Receives the position, so the handler looks up the lesson itself.
         */
        void onLessonClick(int position);
    }

    private final List<LessonItem> lessonList;
    private final OnLessonClickListener listener;

    public LessonAdapter(List<LessonItem> lessonList, OnLessonClickListener listener) {
        this.lessonList = lessonList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lesson, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LessonItem item = lessonList.get(position);

        holder.textLesson.setText(item.getTitle());
        holder.imageLesson.setImageResource(item.getImage());

        holder.itemView.setOnClickListener(v -> {
            // Taken at tap time; NO_POSITION means the row is being removed, and the tap is
            // dropped.
            int adapterPos = holder.getBindingAdapterPosition();
            if (adapterPos == RecyclerView.NO_POSITION) return;
            if (listener == null) return;

            // A disabled view ignores clicks, so taps within 700 ms after this one do nothing
            // until the posted runnable re-enables it.
            v.setEnabled(false);
            listener.onLessonClick(adapterPos);
            v.postDelayed(() -> v.setEnabled(true), 700);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return lessonList == null ? 0 : lessonList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageLesson;
        final TextView textLesson;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLesson = itemView.findViewById(R.id.imageLesson);
            textLesson = itemView.findViewById(R.id.textLesson);
        }
    }
}
