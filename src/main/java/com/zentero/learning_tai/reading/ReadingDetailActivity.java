/*
 * Shows one reading story and moves to the previous or next story with two buttons. The text
 * passed in the intent is shown first. The screen then builds its own story list, first from the
 * bundled JSON asset and then once from Firebase, with the same filtering and sorting as
 * ReadingActivity. Each list that arrives replaces the current one. The shown story is found again
 * by its id, or else by a position clamped into range. currentPosition and currentStoryId are
 * shared by the buttons, replaceStoryList and showStory. showStory keeps them in step with what is
 * on screen.
 */
package com.zentero.learning_tai.reading;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingDetailActivity extends BaseActivity {

    private static final String TAG = "ReadingDetailActivity";

    private static final String FIREBASE_DATABASE_URL =
            "https://demo-db.example";
    private static final String FIREBASE_READING_NODE = "reading_stories";
    private static final String LOCAL_JSON_FILE = "reading_stories.json";

    private TextView txtStoryTitle;
    private TextView txtStorySubtitle;
    private TextView txtStoryBody;
    private MaterialButton btnPrev;
    private MaterialButton btnNext;

    private final List<ReadingStory> storyList = new ArrayList<>();
    /**
     * Index in storyList of the story on screen. The Prev/Next enabled states are worked out from
     * it.
     */
    private int currentPosition = 0;
    /**
     * Id of the story the screen should show. It is used to find the same story again when a new
     * list replaces the old one.
     */
    private String currentStoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // QUAN TRỌNG: activity_reading_detail.xml dùng rootContent/topContainer.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_reading_detail);

        setupSystemBars();

        TextView btnBack = findViewById(R.id.btnBack);
        txtStoryTitle = findViewById(R.id.txtStoryTitle);
        txtStorySubtitle = findViewById(R.id.txtStorySubtitle);
        txtStoryBody = findViewById(R.id.txtStoryBody);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);

        btnBack.setOnClickListener(v -> finish());

        // If the extra is missing, the position defaults to 0 and the id to null. A null id never
        // matches, so the clamped position decides which story is shown.
        currentPosition = getIntent().getIntExtra(ReadingActivity.EXTRA_STORY_POSITION, 0);
        currentStoryId = getIntent().getStringExtra(ReadingActivity.EXTRA_STORY_ID);

        // The passed title, subtitle and body appear at once, before any list is loaded.
        showIntentFallbackStory();
        // storyList is still empty here, so both buttons start disabled and dimmed.
        updateNavigationButtons();

        btnPrev.setOnClickListener(v -> {
            // The bounds checks repeat the button enabled states, so a tap can never move outside
            // the list.
            if (currentPosition <= 0) return;
            currentPosition--;
            showStory(currentPosition);
        });

        btnNext.setOnClickListener(v -> {
            if (currentPosition >= storyList.size() - 1) return;
            currentPosition++;
            showStory(currentPosition);
        });

        // Local JSON first, then Firebase if data exists.
        loadLocalStories();
        // Firebase is read once here, with no lasting listener. A remote edit made while this
        // screen is open is not picked up.
        loadFirebaseStories();
    }

    private void showIntentFallbackStory() {
        String title = getIntent().getStringExtra(ReadingActivity.EXTRA_STORY_TITLE);
        String subtitle = getIntent().getStringExtra(ReadingActivity.EXTRA_STORY_SUBTITLE);
        String body = getIntent().getStringExtra(ReadingActivity.EXTRA_STORY_BODY);

        txtStoryTitle.setText(title == null ? "" : title);
        txtStorySubtitle.setText(subtitle == null ? "" : subtitle);
        txtStoryBody.setText(body == null ? "" : body);
    }

    /**
     * Builds the same list as ReadingActivity from the asset, with the same defaults and
     * filtering. A failure is only logged, and the text from the intent stays on screen.
     */
    private void loadLocalStories() {
        try {
            String jsonText = readJsonFromAssets(LOCAL_JSON_FILE);
            JSONArray array = new JSONArray(jsonText);
            List<ReadingStory> localStories = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (!item.optBoolean("enabled", true)) continue;

                int order = item.optInt("order", i + 1);
                String id = item.optString("id", String.format("story_%03d", i + 1));
                String title = item.optString("title", "");
                String subtitle = item.optString("subtitle", "");
                String body = item.optString("body", "");

                if (!isEmpty(title)) {
                    localStories.add(new ReadingStory(id, order, true, title, subtitle, body));
                }
            }

            sortStories(localStories);
            // The new list replaces the empty one and moves the screen to the story with the
            // wanted id, if it is present.
            replaceStoryList(localStories);
            Log.d(TAG, "Detail local stories loaded. Count = " + storyList.size());
        } catch (Exception e) {
            Log.e(TAG, "Unable to load local stories", e);
        }
    }

    private void loadFirebaseStories() {
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_DATABASE_URL);
            DatabaseReference ref = database.getReference(FIREBASE_READING_NODE);

            // Each child goes through the same id, enabled, title, field and order rules as in
            // ReadingActivity. A child that fails to convert is skipped.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (!snapshot.exists()) {
                        Log.w(TAG, "Firebase detail stories are empty. Keep local list.");
                        return;
                    }

                    List<ReadingStory> loadedStories = new ArrayList<>();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        try {
                            ReadingStory story = child.getValue(ReadingStory.class);
                            if (story == null) continue;

                            if (isEmpty(story.getId())) {
                                story.setId(child.getKey());
                            }

                            if (!story.isEnabled()) continue;
                            if (isEmpty(story.getTitle())) continue;

                            if (story.getSubtitle() == null) story.setSubtitle("");
                            if (story.getBody() == null) story.setBody("");
                            if (story.getOrder() <= 0) story.setOrder(Integer.MAX_VALUE);

                            loadedStories.add(story);
                        } catch (Exception e) {
                            Log.e(TAG, "Unable to parse Firebase story: " + child.getKey(), e);
                        }
                    }

                    // An empty result keeps the local list and the story on screen unchanged.
                    if (loadedStories.isEmpty()) return;

                    sortStories(loadedStories);
                    replaceStoryList(loadedStories);
                    Log.d(TAG, "Detail updated from Firebase. Count = " + storyList.size());
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.e(TAG, "Firebase detail cancelled: " + error.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Unable to load Firebase stories", e);
        }
    }

    /**
     * Swaps in a non-empty list and shows the story with the wanted id, or a clamped position when
     * that id is absent. An empty or null list only refreshes the buttons and leaves the current
     * list in place.
     */
    private void replaceStoryList(List<ReadingStory> newStories) {
        if (newStories == null || newStories.isEmpty()) {
            updateNavigationButtons();
            return;
        }

        storyList.clear();
        storyList.addAll(newStories);

        int matchedPosition = findStoryPositionById(currentStoryId);
        if (matchedPosition >= 0) {
            currentPosition = matchedPosition;
        } else {
            if (currentPosition < 0) currentPosition = 0;
            // For example, a position of 7 in a five-story list is clamped to 4, the last story.
            if (currentPosition >= storyList.size()) currentPosition = storyList.size() - 1;
        }

        // A list without the wanted story keeps its id, so a later list that holds it shows it.
        String wantedStoryId = currentStoryId;
        // showStory sets currentStoryId to the id of the story it displays. That is why the wanted
        // id was saved just before this call.
        showStory(currentPosition);
        if (matchedPosition < 0) currentStoryId = wantedStoryId;
    }

    /**
     * Returns the index of the first story whose id equals storyId, or -1 when storyId is blank or
     * no story has it. With duplicate ids, the earlier story in sort order wins.
     */
    private int findStoryPositionById(String storyId) {
        if (isEmpty(storyId)) return -1;

        for (int i = 0; i < storyList.size(); i++) {
            String id = storyList.get(i).getId();
            if (storyId.equals(id)) return i;
        }

        return -1;
    }

    private void showStory(int position) {
        if (storyList.isEmpty()) {
            updateNavigationButtons();
            return;
        }

        // An out-of-range position leaves the text and the current fields unchanged and only
        // refreshes the buttons.
        if (position < 0 || position >= storyList.size()) {
            updateNavigationButtons();
            return;
        }

        currentPosition = position;
        ReadingStory story = storyList.get(position);
        // Keeps the id in step with what is shown, so a later list replacement stays on this
        // story.
        currentStoryId = story.getId();

        txtStoryTitle.setText(story.getTitle() == null ? "" : story.getTitle());
        txtStorySubtitle.setText(story.getSubtitle() == null ? "" : story.getSubtitle());
        txtStoryBody.setText(story.getBody() == null ? "" : story.getBody());

        updateNavigationButtons();
    }

    private void updateNavigationButtons() {
        // Guards against calls made before the buttons are found or when the layout lacks them.
        if (btnPrev == null || btnNext == null) return;

        boolean canGoPrev = !storyList.isEmpty() && currentPosition > 0;
        boolean canGoNext = !storyList.isEmpty() && currentPosition < storyList.size() - 1;

        btnPrev.setEnabled(canGoPrev);
        btnNext.setEnabled(canGoNext);
        // Disabled buttons are dimmed to 45% opacity, and enabled ones are fully opaque.
        btnPrev.setAlpha(canGoPrev ? 1f : 0.45f);
        btnNext.setAlpha(canGoNext ? 1f : 0.45f);
    }

    /**
     * Must match the sort in ReadingActivity, or the passed position could point to a different
     * story here.
     */
    private void sortStories(List<ReadingStory> stories) {
        Collections.sort(stories, (a, b) -> {
            int compare = Integer.compare(a.getOrder(), b.getOrder());
            if (compare != 0) return compare;

            String idA = a.getId() == null ? "" : a.getId();
            String idB = b.getId() == null ? "" : b.getId();
            return idA.compareTo(idB);
        });
    }

    private String readJsonFromAssets(String fileName) throws Exception {
        StringBuilder builder = new StringBuilder();
        try (InputStream inputStream = getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) builder.append(line);
        }
        return builder.toString();
    }

    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private void setupSystemBars() {
        View topContainer = findViewById(R.id.topContainer);
        View rootContent = findViewById(R.id.rootContent);

        if (topContainer == null || rootContent == null) return;

        // The base padding is captured once, so repeated inset passes add to it instead of
        // stacking.
        int topStart = topContainer.getPaddingLeft();
        int topTop = topContainer.getPaddingTop();
        int topEnd = topContainer.getPaddingRight();
        int topBottom = topContainer.getPaddingBottom();

        int contentStart = rootContent.getPaddingLeft();
        int contentTop = rootContent.getPaddingTop();
        int contentEnd = rootContent.getPaddingRight();
        int contentBottom = rootContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(topStart, topTop + topInset, topEnd, topBottom);
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(contentStart, contentTop, contentEnd, contentBottom + bottomInset);
            return insets;
        });

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(true);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }
}
