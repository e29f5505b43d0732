/*
 * Binds the activity's question list to expandable rows and plays a row's audio through one shared
 * MediaPlayer. Tapping a row or its arrow goes through toggleDetail, which keeps at most one item
 * expanded and redraws every row. The sound button releases any earlier player before creating a
 * new one, and a completion listener frees each clip when it ends. The owner must call
 * releasePlayer when it is destroyed.
 */
package com.zentero.learning_tai.question;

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

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private final List<QuestionItem> questionList;
    /**
     * A single player shared by all rows; it is replaced on each sound tap and nulled once
     * released.
     */
    private MediaPlayer mediaPlayer;

    public QuestionAdapter(List<QuestionItem> questionList) {
        // Keeps the caller's list object itself, so the expanded flags set here are on the
        // activity's own items.
        this.questionList = questionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionItem model = questionList.get(position);

        holder.txtEnglish.setText(model.getEnglish());
        holder.txtPronunciation.setText(model.getPronunciation());
        holder.txtTai.setText(model.getTaiText());

        // Expand / Collapse
        holder.layoutDetails.setVisibility(
                model.isExpanded() ? View.VISIBLE : View.GONE
        );

        // The arrow is turned 180 degrees while details are shown.
        holder.btnDown.setRotation(model.isExpanded() ? 180f : 0f);

        holder.layoutMain.setOnClickListener(v -> {
            // Position is read at click time because the bind-time position can be stale;
            // NO_POSITION means the holder is no longer bound to an item.
            int currentPos = holder.getBindingAdapterPosition();
            if (currentPos == RecyclerView.NO_POSITION) return;
            toggleDetail(currentPos);
        });

        holder.btnDown.setOnClickListener(v -> {
            int currentPos = holder.getBindingAdapterPosition();
            if (currentPos == RecyclerView.NO_POSITION) return;
            toggleDetail(currentPos);
        });

        // Sound
        holder.btnSound.setOnClickListener(v -> {
            int resId = model.getSoundResId();

            // 0 marks an item without audio.
            if (resId == 0) {
                Toast.makeText(v.getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
                return;
            }

            // Frees any earlier clip so only one plays at a time.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(v.getContext(), resId);

            // MediaPlayer.create returns null when the resource cannot be opened, and then nothing
            // plays.
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    // Clears the field only if it still points at this player, since a later tap
                    // may already have replaced it.
                    if (mediaPlayer == mp) mediaPlayer = null;
                });
                mediaPlayer.start();
            }
        });
    }

    /**
     * Keeps at most one row open: with row 2 open, tapping row 5 closes 2 and opens 5, and tapping
     * 5 again finds isOpen true and leaves every row closed.
     */
    private void toggleDetail(int position) {
        QuestionItem item = questionList.get(position);
        boolean isOpen = item.isExpanded();

        for (QuestionItem q : questionList) {
            q.setExpanded(false);
        }

        if (!isOpen) {
            item.setExpanded(true);
        }

        // Rebinds all rows because the previously open row can be anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Nulling the field turns a second call into a no-op, for example when onDestroy follows an
     * earlier release.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Looks up the row views once per inflated row; the ids must exist in item_question.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain, layoutDetails;
        TextView txtEnglish, txtPronunciation, txtTai;
        ImageButton btnDown, btnSound;

        public ViewHolder(@NonNull View itemView) {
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
