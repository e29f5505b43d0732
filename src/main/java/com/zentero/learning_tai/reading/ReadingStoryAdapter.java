/*
 * Binds reading stories to list rows that show title and subtitle, and reports row taps to a
 * callback with the story and its position. It reads the list it was given directly, so the owner
 * can change that list and call a notify method to refresh the rows.
 */
package com.zentero.learning_tai.reading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import java.util.List;

public class ReadingStoryAdapter extends RecyclerView.Adapter<ReadingStoryAdapter.StoryViewHolder> {

    public interface OnStoryClickListener {
        void onStoryClick(ReadingStory story, int position);
    }

    /**
     * The caller's list reference is stored as is. Changes the caller makes show up after a notify
     * call.
     */
    private final List<ReadingStory> stories;
    private final OnStoryClickListener listener;

    public ReadingStoryAdapter(List<ReadingStory> stories, OnStoryClickListener listener) {
        this.stories = stories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reading_story, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        ReadingStory story = stories.get(position);

        holder.txtStoryTitle.setText(story.getTitle() == null ? "" : story.getTitle());

        // The card shows title and subtitle, not the body.
        holder.txtStorySubtitle.setText(story.getSubtitle() == null ? "" : story.getSubtitle());

        // The position is looked up when the row is clicked, not taken from the bind call. This
        // way the callback gets the row's current index even if the list changed after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;

            int currentPosition = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is no longer tied to an adapter item, for example while it
            // is being removed, so the tap is ignored.
            if (currentPosition == RecyclerView.NO_POSITION) return;

            listener.onStoryClick(stories.get(currentPosition), currentPosition);
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    /**
     * Looks up the two text views once per inflated row so binds reuse them.
     */
    static class StoryViewHolder extends RecyclerView.ViewHolder {
        final TextView txtStoryTitle;
        final TextView txtStorySubtitle;

        StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            txtStoryTitle = itemView.findViewById(R.id.txtStoryTitle);
            txtStorySubtitle = itemView.findViewById(R.id.txtStorySubtitle);
        }
    }
}
