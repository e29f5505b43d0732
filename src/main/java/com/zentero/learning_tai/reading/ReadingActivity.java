/*
 * Shows the list of reading stories and opens the tapped one in ReadingDetailActivity. The list is
 * filled first from a bundled JSON asset, then a realtime Firebase listener replaces it whenever
 * the remote node yields at least one enabled, titled story. If the remote data is missing or has
 * no usable entries, the list stays as last loaded. Both sources go through the same rules:
 * disabled and untitled stories are dropped, and the rest are sorted by order, then by id.
 * storyList is the one list the adapter reads, so each load clears and refills it in place and
 * then notifies the adapter.
 */
package com.zentero.learning_tai.reading;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ReadingActivity extends BaseActivity {

    private static final String TAG = "ReadingActivity";

    /**
     * Intent extra keys read by ReadingDetailActivity: the id and position let the detail screen
     * find the story again in its own list, and the title, subtitle and body let it show text
     * before that list loads.
     */
    public static final String EXTRA_STORY_ID = "reading_story_id";
    public static final String EXTRA_STORY_POSITION = "reading_story_position";
    public static final String EXTRA_STORY_TITLE = "reading_story_title";
    public static final String EXTRA_STORY_SUBTITLE = "reading_story_subtitle";
    public static final String EXTRA_STORY_BODY = "reading_story_body";

    private static final String FIREBASE_DATABASE_URL =
            "https://demo-db.example";
    /**
     * ReadingDetailActivity uses the same node and asset names with the same filtering and
     * sorting, so a position passed from here points to the same story in its list.
     */
    private static final String FIREBASE_READING_NODE = "reading_stories";
    private static final String LOCAL_JSON_FILE = "reading_stories.json";

    private RecyclerView recyclerStories;
    /**
     * The adapter is given this exact list object, so the list is cleared and refilled in place
     * and never reassigned.
     */
    private final List<ReadingStory> storyList = new ArrayList<>();
    private ReadingStoryAdapter adapter;

    /**
     * Kept as fields so onDestroy can detach the same listener from the same reference.
     */
    private DatabaseReference storiesReference;
    private ValueEventListener storiesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw behind the system bars; setupSystemBars then adds bar-sized padding so
        // nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_reading);

        setupSystemBars();

        TextView btnBack = findViewById(R.id.btnBack);
        recyclerStories = findViewById(R.id.recyclerStories);

        btnBack.setOnClickListener(v -> finish());

        // The adapter must exist before the loaders run, because they notify it after refilling
        // storyList.
        setupRecyclerView();

        // 1) Load assets/reading_stories.json first.
        //    Title/Subtitle come from the title/subtitle fields.
        // 2) Replace with Firebase data only when /reading_stories exists and has valid stories.
        loadLocalStories();
        // Must run before loadFirebaseStories, which does nothing while storiesReference is null.
        setupFirebase();
        loadFirebaseStories();
    }

    private void setupRecyclerView() {
        recyclerStories.setLayoutManager(new LinearLayoutManager(this));
        recyclerStories.setHasFixedSize(false);

        // Row taps go to openStory with the story and its current adapter position.
        adapter = new ReadingStoryAdapter(storyList, this::openStory);
        recyclerStories.setAdapter(adapter);
    }

    private void setupFirebase() {
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_DATABASE_URL);
            storiesReference = database.getReference(FIREBASE_READING_NODE);
            Log.d(TAG, "Firebase reference: " + storiesReference.toString());
        } catch (Exception e) {
            Log.e(TAG, "Firebase initialization failed", e);
            // A null reference makes loadFirebaseStories return early, so the screen keeps the
            // local list only.
            storiesReference = null;
        }
    }

    /**
     * Attaches a listener that rebuilds the list from every snapshot of the node. Each snapshot is
     * filtered and sorted the same way as the local JSON. The list is replaced only when at least
     * one story survives the filter.
     */
    private void loadFirebaseStories() {
        if (storiesReference == null) {
            Log.e(TAG, "storiesReference is null");
            return;
        }

        storiesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.d(TAG, "Firebase snapshot exists = " + snapshot.exists());
                Log.d(TAG, "Firebase child count = " + snapshot.getChildrenCount());

                // A missing node leaves the list untouched, so the asset stories stay on screen.
                if (!snapshot.exists()) {
                    Log.w(TAG, "reading_stories is empty. Keeping local JSON.");
                    return;
                }

                List<ReadingStory> loadedStories = new ArrayList<>();

                for (DataSnapshot child : snapshot.getChildren()) {
                    // A node that fails to convert is logged and skipped without dropping the
                    // other stories in the snapshot.
                    try {
                        ReadingStory story = child.getValue(ReadingStory.class);
                        if (story == null) continue;

                        if (isEmpty(story.getId())) {
                            // Stories stored without an id take their node key, so sorting ties
                            // and the detail lookup still have an id to use.
                            story.setId(child.getKey());
                        }

                        if (!story.isEnabled()) continue;
                        if (isEmpty(story.getTitle())) continue;

                        if (story.getSubtitle() == null) story.setSubtitle("");
                        if (story.getBody() == null) story.setBody("");
                        // A missing or non-positive order sorts last. For example, orders 2, 0 and
                        // 1 come out as 1, 2, then the former 0 (now MAX_VALUE).
                        if (story.getOrder() <= 0) story.setOrder(Integer.MAX_VALUE);

                        loadedStories.add(story);
                    } catch (Exception e) {
                        Log.e(TAG, "Could not parse story node: " + child.getKey(), e);
                    }
                }

                // If every child was disabled, untitled or unreadable, the list keeps what it last
                // showed instead of going blank.
                if (loadedStories.isEmpty()) {
                    Log.w(TAG, "Firebase has no valid enabled stories. Keeping local JSON.");
                    return;
                }

                sortStories(loadedStories);

                storyList.clear();
                storyList.addAll(loadedStories);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                Log.d(TAG, "Reading list updated from Firebase. Count = " + storyList.size());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(TAG, "Firebase cancelled. Code = " + error.getCode()
                        + ", message = " + error.getMessage());
            }
        };

        // The listener is called with the current value and then again on each change, so the list
        // follows remote edits until onDestroy removes it.
        storiesReference.addValueEventListener(storiesListener);
    }

    /**
     * Parses the asset as a JSON array of story objects. Missing fields get defaults: enabled is
     * true, order is the 1-based array index, and the id comes from that index.
     */
    private void loadLocalStories() {
        try {
            String jsonText = readJsonFromAssets(LOCAL_JSON_FILE);
            JSONArray array = new JSONArray(jsonText);
            List<ReadingStory> localStories = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                boolean enabled = item.optBoolean("enabled", true);
                if (!enabled) continue;

                int order = item.optInt("order", i + 1);
                // For example, the item at index 2 with no order or id gets order 3 and id
                // story_003.
                String id = item.optString("id", String.format("story_%03d", i + 1));
                String title = item.optString("title", "");
                String subtitle = item.optString("subtitle", "");
                String body = item.optString("body", "");

                // Items with a blank title are dropped, so a list row never has an empty heading.
                if (!isEmpty(title)) {
                    localStories.add(new ReadingStory(id, order, true, title, subtitle, body));
                }
            }

            sortStories(localStories);

            storyList.clear();
            storyList.addAll(localStories);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            Log.d(TAG, "Local reading stories loaded. Count = " + storyList.size());
        } catch (Exception e) {
            // A failed read or parse leaves storyList as it was (empty on first load), and a short
            // toast tells the user. The Firebase data can still fill the list later.
            Log.e(TAG, "Unable to load assets/" + LOCAL_JSON_FILE, e);
            Toast.makeText(this, "Unable to load reading stories.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorts by ascending order, then by id as text with null ids treated as empty. For example,
     * (2,"b"), (1,"z") and (2,"a") sort to (1,"z"), (2,"a"), (2,"b").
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

        // try-with-resources closes both the reader and the asset stream, even when reading fails.
        try (InputStream inputStream = getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and lines are joined with nothing between them.
                // Valid JSON still parses, because its line breaks only separate tokens.
                builder.append(line);
            }
        }

        return builder.toString();
    }

    private boolean isEmpty(String value) {
        // Whitespace-only strings count as empty, so a title of spaces is filtered out like a
        // missing one.
        return value == null || value.trim().isEmpty();
    }

    /**
     * The position is the index in storyList at tap time. The detail screen uses it only when it
     * cannot find the id in its own list.
     */
    private void openStory(ReadingStory story, int position) {
        if (story == null) return;

        Intent intent = new Intent(this, ReadingDetailActivity.class);
        intent.putExtra(EXTRA_STORY_ID, story.getId());
        intent.putExtra(EXTRA_STORY_POSITION, position);
        intent.putExtra(EXTRA_STORY_TITLE, story.getTitle());
        intent.putExtra(EXTRA_STORY_SUBTITLE, story.getSubtitle());
        intent.putExtra(EXTRA_STORY_BODY, story.getBody());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches the realtime listener so remote changes stop reaching this activity and its
        // views after it is destroyed.
        if (storiesReference != null && storiesListener != null) {
            storiesReference.removeEventListener(storiesListener);
        }
        storiesListener = null;
        storiesReference = null;
        super.onDestroy();
    }

    /**
     * Pads the top bar by the status bar height and the content by the navigation bar height. This
     * is needed because onCreate turned off decor fitting.
     */
    private void setupSystemBars() {
        View topContainer = findViewById(R.id.topContainer);
        View rootContent = findViewById(R.id.rootContent);

        // Without either view there is nothing to pad, and the light bar styling below is skipped
        // too.
        if (topContainer == null || rootContent == null) return;

        // The layout's own padding is captured once, so each inset pass adds the inset to this
        // base. For example, a 16px top padding with a 24px status bar stays 40px on every pass
        // instead of growing.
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
            // The insets are returned unconsumed, so other views in the hierarchy still receive
            // them.
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(contentStart, contentTop, contentEnd, contentBottom + bottomInset);
            return insets;
        });

        // Light bar appearance makes the system draw dark status and navigation icons, suited to a
        // light background.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(true);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Asks for an insets pass right away so the padding is applied without waiting for the
        // next layout change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }
}
