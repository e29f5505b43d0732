/*
 * Shows a scrolling list of greeting phrases and reports the reader's progress through them. Each
 * phrase has English text, a romanized pronunciation and a local-script string. onCreate sets up
 * the edge-to-edge layout, system bar padding, banner ad and toolbar, then prepares the
 * RecyclerView. It fills phraseList, hands that list to a GreetingPhraseAdapter and, last of all,
 * attaches LearningProgressTracker, which needs the final item count and a key for each position.
 * phraseList is the one shared piece of state: the adapter and the progress key function both read
 * it by position. onDestroy asks the adapter to release its player before the activity goes away.
 */
package com.zentero.learning_tai.greeting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.core.LearningProgressTracker;
import com.zentero.learning_tai.core.UserProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class GreetingIntroductionActivity extends BaseActivity {

    /**
     * Kept as a field so onDestroy can call releasePlayer on it; it stays null until onCreate
     * reaches the line that creates it.
     */
    private GreetingPhraseAdapter adapter;
    /**
     * Filled once by loadPhrases; the order of the addPhrase calls fixes each phrase's position,
     * and those positions appear in the progress keys.
     */
    private final List<GreetingPhrase> phraseList = new ArrayList<>();
    /**
     * Assigned in setupLearningProgress and passed to LearningProgressTracker.attach; it is not
     * read anywhere else in this class.
     */
    private LearningProgressManager progressManager;
    /**
     * Held as a field because setupLearningProgress attaches the tracker to this view after
     * onCreate has configured it.
     */
    private RecyclerView recyclerGreetings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_introduction);
        // Turning off decor fitting lets the content draw behind the status and navigation bars,
        // so setupSystemBars must add padding to keep the toolbar and the list clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Must come after setContentView, because setupSystemBars looks up rootContent and
        // topContainer by id and silently does nothing if they are not found.
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // After the toolbar becomes the support action bar, getSupportActionBar can return it; the
        // null check below still guards against a null action bar.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // The up arrow this enables is handled by onSupportNavigateUp, which simply finishes
            // the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_greeting);
        }

        recyclerGreetings = findViewById(R.id.recyclerGreetings);
        // A LinearLayoutManager with no orientation argument lays the phrases out as a single
        // vertical list.
        recyclerGreetings.setLayoutManager(new LinearLayoutManager(this));
        // false tells the RecyclerView that its size may depend on its adapter contents.
        recyclerGreetings.setHasFixedSize(false);

        // Must run before the adapter is built and before setupLearningProgress; otherwise the
        // tracker would record a total of 0 and the key function would return null for every
        // position.
        loadPhrases();

        // The adapter receives phraseList itself, after it has been filled.
        adapter = new GreetingPhraseAdapter(phraseList);
        recyclerGreetings.setAdapter(adapter);

        // Runs last, so the RecyclerView already has its layout manager and adapter when the
        // tracker is attached to it.
        setupLearningProgress();
    }

    /**
     * Registers progress tracking for this screen. It passes a section id, a display label, this
     * activity's class name, the item count and a function that maps a list position to a stable
     * item key.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // The count is read once, at this point. With the phrases from loadPhrases it is 96,
        // covering positions 0 to 95; entries added later would not change the total the tracker
        // holds.
        int totalItems = phraseList.size();

        LearningProgressTracker.attach(
                recyclerGreetings,
                progressManager,
                "greeting",
                "Greetings",
                GreetingIntroductionActivity.class.getName(),
                totalItems,
                position -> {
                    // The bounds check returns null instead of throwing for positions outside the
                    // list, for example -1 or 96 when the list holds 96 phrases.
                    if (position >= 0 && position < phraseList.size()) {
                        // The key joins the position and the English text. Position 0 gives
                        // "greeting_0_Hello" and position 95 gives "greeting_95_I hope to see you
                        // again". Reordering or rewording entries therefore changes the keys of
                        // the affected items.
                        return "greeting_" + position + "_" + phraseList.get(position).getEnglish();
                    }
                    return null;
                }
        );
    }

    /**
     * Rebuilds the whole list in a fixed order. The entry added by the call on the first line
     * below is position 0, and each later call takes the next position.
     */
    private void loadPhrases() {
        // Clearing first means a second call replaces the list instead of appending a second copy
        // of every phrase.
        phraseList.clear();

        // Arguments are the English text, the romanized pronunciation and the local-script text,
        // with the script written as Unicode escapes; all later calls follow the same order.
        addPhrase("Hello", "Mai Soong Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1076\u1083\u1088");
        addPhrase("Hi", "Mai Soong", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a");
        addPhrase("Good morning", "Mai Soong Kang Nai Jao Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1075\u1062\u1004\u103a\u107c\u1082\u103a\u1078\u101d\u103a\u1089\u1076\u1083\u1088");
        addPhrase("Good afternoon", "Mai Soong Wai Wan Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u101d\u1062\u1086\u1038\u101d\u107c\u103a\u1038\u1076\u1083\u1088");
        addPhrase("Good evening", "Mai Soong Hua Kham Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1081\u1030\u101d\u103a\u1076\u1019\u103a\u1088\u1076\u1083\u1088");
        addPhrase("Good night", "Hai Lap Fan Lee Kha", "\u1081\u1082\u103a\u1088\u101c\u1015\u103a\u1038\u107e\u107c\u103a\u101c\u102e\u1076\u1083\u1088");
        addPhrase("Welcome", "Yin Dee Hap Ton Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1081\u1015\u103a\u1089\u1010\u103d\u107c\u103a\u1088\u1076\u1083\u1088");
        addPhrase("Welcome back", "Yin Dee Hap Ton Khuen Pok Ma Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1081\u1015\u103a\u1089\u1010\u103d\u107c\u103a\u1088\u1076\u102d\u102f\u107c\u103a\u1038\u1015\u103d\u1075\u103a\u1088\u1019\u1083\u1038\u1076\u1083\u1088");
        addPhrase("How are you?", "Yu Lee Kin Wan Yu Kha Ha?", "\u101a\u1030\u1087\u101c\u102e\u1075\u102d\u107c\u103a\u101d\u1062\u107c\u103a\u101a\u1030\u1087\u1076\u1083\u1088\u1081\u1083\u1089?");
        addPhrase("I am fine, thank you", "Kha Yu Lee Kha, Khop Jai Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u101c\u102e\u1076\u1083\u1088\u104a \u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1076\u1083\u1088");
        addPhrase("I am very well", "Kha Yu Lee Tae Tae Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u101c\u102e\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        addPhrase("How have you been?", "Su Pen Joeng Hueo Phong Kha?", "\u101e\u1030\u1015\u1035\u107c\u103a\u1078\u102d\u1030\u1004\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u107d\u103d\u1004\u103a\u1088\u1076\u1083\u1088?");
        addPhrase("Long time no see", "Am Lai Hen Kan Hoeng Yao Kha", "\u1022\u1019\u103a\u1087\u101c\u1086\u1088\u1081\u107c\u103a\u1075\u107c\u103a\u1081\u102d\u102f\u1004\u103a\u101a\u101d\u103a\u1089\u1076\u1083\u1088");
        addPhrase("It is nice to see you again", "Yin Dee Thi Lai Hen Kan Thaeng Kam Nueng Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1010\u102e\u1088\u101c\u1086\u1088\u1081\u107c\u103a\u1075\u107c\u103a\u1011\u1085\u1004\u103a\u1088\u1075\u1019\u103a\u1038\u107c\u102d\u102f\u1004\u103a\u1088\u1076\u1083\u1088");
        addPhrase("Nice to meet you", "Yin Dee Thi Lai Hu Jak Kan Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1010\u102e\u1088\u101c\u1086\u1088\u1081\u1030\u1089\u1078\u1075\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        addPhrase("Nice to meet you too", "Kha Kaw Yin Dee Thi Lai Hu Jak Kan Kha", "\u1076\u1083\u1088\u1075\u1031\u1083\u1088\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1010\u102e\u1088\u101c\u1086\u1088\u1081\u1030\u1089\u1078\u1075\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        addPhrase("I am happy to meet you", "Kha Yin Dee Thi Lai Thop Kan Kha", "\u1076\u1083\u1088\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1010\u102e\u1088\u101c\u1086\u1088\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        addPhrase("How is everything?", "Ku Long Ku Poeng Pen Hueo Phong Kha?", "\u1075\u1030\u1088\u101c\u103d\u1004\u103a\u1088\u1075\u1030\u1088\u1015\u102d\u1030\u1004\u103a \u1015\u1035\u107c\u103a\u1081\u102d\u102f\u101d\u103a\u107d\u103d\u1004\u103a\u1088\u1076\u1083\u1088?");
        // Position 18; positions are simply the order of these calls, so inserting a line above
        // shifts every later key.
        addPhrase("Everything is good", "Lee Yu Ku Long Ku Poeng Kha", "\u101c\u102e\u101a\u1030\u1087\u1075\u1030\u1088\u101c\u103d\u1004\u103a\u1088\u1075\u1030\u1088\u1015\u102d\u1030\u1004\u103a\u1076\u1083\u1088");
        addPhrase("Have a nice day", "Hai Pen Wan Lee Se Kam Kha", "\u1081\u1082\u103a\u1088\u1015\u1035\u107c\u103a\u101d\u107c\u103a\u1038\u101c\u102e\u101e\u1031\u1075\u1019\u103a\u1038\u1076\u1083\u1088");
        addPhrase("What is your name?", "Su Jue Sang Kha?", "\u101e\u1030\u1078\u102d\u102f\u101d\u103a\u1088\u101e\u1004\u103a\u1076\u1083\u1088?");
        addPhrase("My name is Sai Lao Wan", "Kha Jue Sai Lao Wan", "\u1076\u1083\u1088\u1078\u102d\u102f\u101d\u103a\u1088\u1078\u1062\u1086\u1038\u101c\u1062\u101d\u103a\u101d\u107c\u103a\u1038");
        addPhrase("May I know your name?", "Kha Tham Jue Su Lai Yu Kha Ha?", "\u1076\u1083\u1088\u1011\u1062\u1019\u103a\u1078\u102d\u102f\u101d\u103a\u1088\u101e\u1030\u101c\u1086\u1088\u101a\u1030\u1087\u1076\u1083\u1088\u1081\u1083\u1089?");
        addPhrase("You can call me Sai Lao Wan", "Hong Kha Wa Sai Lao Wan Kaw Lai Kha", "\u1081\u103d\u1004\u103a\u1089\u1076\u1083\u1088\u101d\u1083\u1088\u1078\u1062\u1086\u1038\u101c\u1062\u101d\u103a\u101d\u107c\u103a\u1038\u1075\u1031\u1083\u1088\u101c\u1086\u1088\u1076\u1083\u1088");
        addPhrase("Let me introduce myself", "Hai Kha Nae Nam Tua Jao Kao Kon Kha", "\u1081\u1082\u103a\u1088\u1076\u1083\u1088\u107c\u1084\u1089\u107c\u1019\u103a\u1038\u1010\u1030\u101d\u103a\u1078\u101d\u103a\u1088\u1075\u101d\u103a\u1087\u1075\u103d\u107c\u103a\u1087\u1076\u1083\u1088");
        addPhrase("I would like to introduce myself", "Kha Khue Nae Nam Tua Jao Kao Kha", "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u107c\u1084\u1089\u107c\u1019\u103a\u1038\u1010\u1030\u101d\u103a\u1078\u101d\u103a\u1088\u1075\u101d\u103a\u1087\u1076\u1083\u1088");
        addPhrase("This is my friend", "Kaw Nai Pen Oi Kaw Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u1022\u1030\u107a\u103a\u1038\u1075\u1031\u1083\u1089\u1076\u1083\u1088");
        addPhrase("This is my family", "Nai Pen Na Huean Kha", "\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u107c\u1083\u1088\u1081\u102d\u1030\u107c\u103a\u1038\u1076\u1083\u1088");
        addPhrase("This is my brother", "Kaw Nai Pen Pee Jai Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u1015\u102e\u1088\u1078\u1062\u1086\u1038\u1076\u1083\u1088");
        addPhrase("This is my sister", "Kaw Nai Pen Pee Nang Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u1015\u102e\u1088\u107c\u1062\u1004\u103a\u1038\u1076\u1083\u1088");
        addPhrase("This is my father", "Kaw Nai Sam Pen Paw Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u1015\u1031\u1083\u1088\u1076\u1083\u1088");
        addPhrase("This is my mother", "Kaw Nai Sam Pen Mae Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u1019\u1084\u1088\u1076\u1083\u1088");
        addPhrase("This is my husband", "Kaw Nai Sam Pen Phua Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u107d\u1030\u101d\u103a\u1076\u1083\u1088");
        addPhrase("This is my wife", "Kaw Nai Sam Pen Mae Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u1019\u1031\u1038\u1076\u1083\u1088");
        addPhrase("This is my son", "Kaw Nai Sam Pen Luk Jai Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u101c\u102f\u1075\u103a\u1088\u1078\u1062\u1086\u1038\u1076\u1083\u1088");
        addPhrase("This is my daughter", "Kaw Nai Sam Pen Luk Ying Kha", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u101e\u1019\u103a\u1089\u1015\u1035\u107c\u103a\u101c\u102f\u1075\u103a\u1088\u101a\u102d\u1004\u103a\u1038\u1076\u1083\u1088");
        addPhrase("Who is this?", "Kaw Nai Pen Phai Kha?", "\u1075\u1031\u1083\u1089\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u107d\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("Who is that?", "Kaw Nan Pen Phai Kha?", "\u1075\u1031\u1083\u1089\u107c\u107c\u103a\u1089\u1015\u1035\u107c\u103a\u107d\u1082\u103a\u1076\u1083\u1088?");
        // Position 38 in the list that the adapter shows and the tracker counts.
        addPhrase("Do you know him?", "Su Jong Hu Jak Man Jai Kha?", "\u101e\u1030\u1078\u103d\u1004\u103a\u1087\u1081\u1030\u1089\u1078\u1075\u103a\u1038\u1019\u107c\u103a\u1038\u1078\u1062\u1086\u1038\u1076\u1083\u1088?");
        addPhrase("Do you know her?", "Su Jong Hu Jak Man Nang Kha?", "\u101e\u1030\u1078\u103d\u1004\u103a\u1087\u1081\u1030\u1089\u1078\u1075\u103a\u1038\u1019\u107c\u103a\u1038\u107c\u1062\u1004\u103a\u1038\u1076\u1083\u1088?");
        addPhrase("Where are you from?", "Su Luk Thi Lai Kha?", "\u101e\u1030\u101c\u102f\u1075\u103a\u1089\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("I am from Thailand", "Kha Luk Thi Mueng Thai Ma Kha", "\u1076\u1083\u1088\u101c\u102f\u1075\u103a\u1088\u1010\u102e\u1088\u1019\u102d\u1030\u1004\u103a\u1038\u1011\u1086\u1038\u1019\u1083\u1038\u1076\u1083\u1088");
        addPhrase("Where do you live?", "Su Yu Thi Lai Kha?", "\u101e\u1030\u101a\u1030\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("I live in Chiang Mai", "Kha Yu Thi Weng Keng Mai Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u1010\u102e\u1088\u101d\u1035\u1004\u103a\u1038\u1075\u1035\u1004\u103a\u1038\u1019\u1086\u1087\u1076\u1083\u1088");
        addPhrase("What country are you from?", "Su Luk Mueng Lai Ma Kha?", "\u101e\u1030\u101c\u102f\u1075\u103a\u1089\u1019\u102d\u1030\u1004\u103a\u1038\u101c\u1082\u103a\u1019\u1083\u1038\u1076\u1083\u1088?");
        addPhrase("What city are you from?", "Su Luk Weng Lai Ma Kha?", "\u101e\u1030\u101c\u102f\u1075\u103a\u1089\u101d\u1035\u1004\u103a\u1038\u101c\u1082\u103a\u1019\u1083\u1038\u1076\u1083\u1088?");
        addPhrase("How old are you?", "Su A Yu Lai Lai Pi Yao Kha?", "\u101e\u1030\u1022\u1083\u1087\u101a\u102f\u101c\u1086\u1088\u101c\u1062\u1086\u1015\u102e\u108a\u101a\u101d\u103a\u1089\u1076\u1083\u1088?");
        // In this entry and the birthday entry below, the local-script string contains ASCII
        // digits written outside the escapes, while the English text uses an ellipsis.
        addPhrase("I am ... years old", "Kha A Yu Sam Sip Pi Kha", "\u1076\u1083\u1088\u1022\u1083\u1087\u101a\u102f 30 \u1015\u102e\u108a\u1076\u1083\u1088");
        addPhrase("When is your birthday?", "Wan Koet Su Pen Muea Lai Kha?", "\u101d\u107c\u103a\u1038\u1075\u102d\u1030\u1010\u103a\u1087\u101e\u1030\u1015\u1035\u107c\u103a\u1019\u102d\u1030\u101d\u103a\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("My birthday is...", "Wan Koet Kha Pen Wan Thi Sip Ha Luean Sam Kha", "\u101d\u107c\u103a\u1038\u1075\u102d\u1030\u1010\u103a\u1087\u1076\u1083\u1088\u1015\u1035\u107c\u103a\u101d\u107c\u103a\u1038\u1011\u102e\u1089 15 \u101c\u102d\u1030\u107c\u103a\u101e\u1062\u1019\u103a \u1076\u1083\u1088");
        // This entry and the next share the same pronunciation and local text but have different
        // English text, so their progress keys still differ in both position and text.
        addPhrase("What do you do?", "Su Het Kan Sang Kha?", "\u101e\u1030\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        addPhrase("What is your job?", "Su Het Kan Sang Kha?", "\u101e\u1030\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        addPhrase("I am a student", "Kha Pen Luk Hian Kha", "\u1076\u1083\u1088\u1015\u1035\u107c\u103a\u101c\u102f\u1075\u103a\u1088\u1081\u1035\u107c\u103a\u1038\u1076\u1083\u1088");
        addPhrase("I am a teacher", "Kha Pen Maw Son Kha", "\u1076\u1083\u1088\u1015\u1035\u107c\u103a\u1019\u1031\u1083\u101e\u103d\u107c\u103a\u1076\u1083\u1088");
        addPhrase("I am an office worker", "Kha Het Kan Nai Hong Kan Kha", "\u1076\u1083\u1088\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u107c\u1082\u103a\u1038\u1081\u103d\u1004\u103a\u1088\u1075\u1062\u107c\u103a\u1076\u1083\u1088");
        addPhrase("I am a business owner", "Kha Pen Jao Khong Pai Mak Mi Kha", "\u1076\u1083\u1088\u1015\u1035\u107c\u103a\u1078\u101d\u103a\u1088\u1076\u103d\u1004\u103a\u1015\u1062\u1086\u1038\u1019\u1062\u1075\u103a\u1088\u1019\u102e\u1038\u1076\u1083\u1088");
        addPhrase("Where do you work?", "Su Het Kan Thi Lai Kha?", "\u101e\u1030\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("I work at a Japanese restaurant.", "Kha Het Kan Thi Seng Khao Phak Japan Kha", "\u1076\u1083\u1088\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u1010\u102e\u1088\u101e\u1085\u1004\u103a\u1087\u1076\u101d\u103a\u1088\u107d\u1075\u103a\u1038\u1075\u103b\u1083\u1087\u1015\u1062\u107c\u103a\u1087\u1076\u1083\u1088");
        // Position 58.
        addPhrase("Where do you study?", "Su Hian Thi Lai Kha?", "\u101e\u1030\u1081\u1035\u107c\u103a\u1038\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addPhrase("I study at Chiang Mai University.", "Kha Hian Thi Hong Hian Jan Jom Keng Mai Kha", "\u1076\u1083\u1088\u1081\u1035\u107c\u103a\u1038\u1010\u102e\u1088\u1081\u1030\u1004\u103a\u1038\u1081\u1035\u107c\u103a\u1038\u1078\u107c\u103a\u1089\u1078\u103d\u1019\u103a\u1075\u1035\u1004\u103a\u1038\u1019\u1086\u1087\u1076\u1083\u1088");
        addPhrase("Do you speak Tai?", "Su Lat Kwam Tai Lai Hueo Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Yes, I speak Tai", "Lai Kha, Kha Lat Kwam Tai Lai Kha", "\u101c\u1086\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1086\u1088\u1076\u1083\u1088");
        addPhrase("I speak a little Tai", "Kha Lat Kwam Tai Lai It Aw Kha", "\u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1086\u1088\u1022\u102d\u1010\u103a\u1038\u1022\u103d\u1010\u103a\u1038\u1076\u1083\u1088");
        addPhrase("I cannot speak Tai", "Kha Lat Kwam Tai Am Lai Kha", "\u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u1022\u1019\u103a\u1087\u101c\u1086\u1088\u1076\u1083\u1088");
        addPhrase("Do you speak English?", "Su Lat Kwam Ang Kit Lai Hueo Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u102d\u1010\u103a\u1089\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("I speak English", "Kha Lat Kwam Ang Kit Lai Kha", "\u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u102d\u1010\u103a\u1089\u101c\u1086\u1088\u1076\u1083\u1088");
        addPhrase("I understand", "Kha Pong Jai Yao Kha", "\u1076\u1083\u1088\u1015\u103d\u1004\u103a\u1087\u1078\u1082\u103a\u101a\u101d\u103a\u1089\u1076\u1083\u1088");
        addPhrase("What does this mean?", "An Nai Mai Thoeng Sang Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1019\u1062\u1086\u1011\u102d\u102f\u1004\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        addPhrase("How do you say this in Tai?", "An Nai Kwam Tai Lat Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1062\u1010\u103a\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("How do you pronounce this?", "An Nai Ok Siang Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1022\u103d\u1075\u103a\u1087\u101e\u1035\u1004\u103a\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Can you teach me?", "Su Son Kha Lai Hueo Kha?", "\u101e\u1030\u101e\u103d\u107c\u103a\u1076\u1083\u1088\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Please help me", "Khaen Taw Jui Kha Phong Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1078\u103d\u1086\u1088\u1076\u1083\u1088\u107d\u103d\u1004\u103a\u1088\u1076\u1083\u1088");
        addPhrase("Can you write it for me?", "Su Taem Pan Kha Lai Hueo Kha?", "\u101e\u1030\u1010\u1085\u1019\u103a\u1088\u1015\u107c\u103a\u1076\u1083\u1088\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Can you read this?", "Su Aan An Nai Lai Hueo Kha?", "\u101e\u1030\u1022\u1062\u107c\u103a\u1087\u1022\u107c\u103a\u107c\u1086\u1089\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Is this correct?", "An Nai Maen Yu Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1019\u1085\u107c\u103a\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addPhrase("Yes, that is correct", "Jai Kha, An Nan Maen Yao Kha", "\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1019\u1085\u107c\u103a\u1088\u101a\u101d\u103a\u1089\u1076\u1083\u1088");
        // Position 76, the first of the thanks and apology phrases.
        addPhrase("Thank you", "Khop Jai Kha", "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1076\u1083\u1088");
        addPhrase("Thank you very much", "Khop Jai Tae Tae Kha", "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        addPhrase("You are welcome", "Yin Dee Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1076\u1083\u1088");
        addPhrase("Please", "Khaen Taw Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1076\u1083\u1088");
        addPhrase("Excuse me", "Yon Nom Kha", "\u101a\u103d\u107c\u103a\u1038\u107c\u103d\u1019\u103a\u1038\u1076\u1083\u1088");
        addPhrase("I am sorry", "Kha Yon Nom Kha", "\u1076\u1083\u1088\u101a\u103d\u107c\u103a\u1038\u107c\u103d\u1019\u103a\u1038\u1076\u1083\u1088");
        // This entry and the next share the same pronunciation and local text; their keys still
        // differ because each key includes the position and the English text.
        addPhrase("No problem", "Am Pen Sang Kha", "\u1022\u1019\u103a\u1087\u1015\u1035\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088");
        addPhrase("It is okay", "Am Pen Sang Kha", "\u1022\u1019\u103a\u1087\u1015\u1035\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088");
        addPhrase("That is alright", "An Nan Kaw Lai Kha", "\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1075\u1031\u1083\u1088\u101c\u1086\u1088\u1076\u1083\u1088");
        addPhrase("I appreciate it", "Kha Khop Jai Nam Nam Kha", "\u1076\u1083\u1088\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u107c\u1019\u103a\u107c\u1019\u103a\u1076\u1083\u1088");
        // Position 86, the first of the farewell phrases.
        addPhrase("Goodbye", "Pai Kon Kha", "\u1075\u1082\u1083\u1087\u1075\u103d\u107c\u103a\u1087\u1076\u1083\u1088");
        addPhrase("See you", "Wai Thop Kan Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        addPhrase("See you later", "Wai Thop Kan Phai Lang Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u107d\u1062\u1086\u1087\u101c\u1004\u103a\u1076\u1083\u1088");
        addPhrase("See you tomorrow", "Wai Thop Kan Muea Phuk Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1019\u102d\u1030\u101d\u103a\u1088\u107d\u102f\u1075\u103a\u1088\u1076\u1083\u1088");
        addPhrase("See you next time", "Wai Thop Kan Kam Na Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1075\u1019\u103a\u1038\u107c\u1083\u1088\u1076\u1083\u1088");
        addPhrase("See you again", "Wai Thop Kan Thaeng Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1011\u1085\u1004\u103a\u1088\u1076\u1083\u1088");
        addPhrase("Take care", "Loom La Tua Kao Lee Lee Kha", "\u101c\u102f\u1019\u103a\u1038\u101c\u1083\u1038\u1010\u1030\u101d\u103a\u1075\u101d\u103a\u1087\u101c\u102e\u101c\u102e\u1076\u1083\u1088");
        addPhrase("Have a safe trip", "Hai Pai Tang Lot Phay Kha", "\u1081\u1082\u103a\u1088\u1075\u1082\u1083\u1087\u1010\u1062\u1004\u103a\u1038\u101c\u103d\u1010\u103a\u1088\u107d\u1031\u1038\u1076\u1083\u1088");
        addPhrase("Have a good evening", "Hai Mee Kham Wan Lee Kha", "\u1081\u1082\u103a\u1088\u1019\u102e\u1038\u1076\u1019\u103a\u1088\u101d\u107c\u103a\u1038\u101c\u102e\u1076\u1083\u1088");
        // Last entry, position 95, giving 96 phrases in total; setupLearningProgress reads this
        // count.
        addPhrase("I hope to see you again", "Moong Mong Wa Te Lai Thop Su Thaeng Kha", "\u1019\u102f\u1004\u103a\u1088\u1019\u103d\u1004\u103a\u1038\u101d\u1083\u1088\u1010\u1031\u101c\u1086\u1088\u1011\u1030\u1015\u103a\u1038\u101e\u1030\u1011\u1085\u1004\u103a\u1088\u1076\u1083\u1088");
    }

    /**
     * Appends to the end of phraseList, so the calling order sets positions; each phrase is built
     * with a fixed fourth argument of 0.
     */
    private void addPhrase(String english, String pronunciation, String localText) {
        phraseList.add(new GreetingPhrase(english, pronunciation, localText, 0));
    }

    /**
     * Pads the top container by the status bar height and the root content by the navigation bar
     * height, needed because the window no longer fits system bars itself.
     */
    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        // If the layout lacks either view, no listeners are installed and no bar padding is
        // applied.
        if (rootContent == null || topContainer == null) {
            return;
        }

        // Captured once so the listener always adds insets to the layout's own padding. With a top
        // padding of 16 and a status bar of 24 the result is 40, and a repeated inset dispatch
        // still gives 40 instead of growing to 64.
        final int topInitialLeft = topContainer.getPaddingLeft();
        final int topInitialTop = topContainer.getPaddingTop();
        final int topInitialRight = topContainer.getPaddingRight();
        final int topInitialBottom = topContainer.getPaddingBottom();

        final int rootInitialLeft = rootContent.getPaddingLeft();
        final int rootInitialTop = rootContent.getPaddingTop();
        final int rootInitialRight = rootContent.getPaddingRight();
        final int rootInitialBottom = rootContent.getPaddingBottom();

        // Only the status bar top inset is applied here, so the top container moves below the
        // status bar while its other padding stays as laid out.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(topInitialLeft, topInitialTop + statusBars.top, topInitialRight, topInitialBottom);
            // Returning the insets instead of consuming them lets dispatch continue to the views
            // inside this one.
            return insets;
        });

        // Only the navigation bar bottom inset is added. For example, a layout bottom padding of 0
        // and a 48-pixel navigation bar gives 48, which keeps the end of the list above the bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(rootInitialLeft, rootInitialTop, rootInitialRight, rootInitialBottom + navBars.bottom);
            return insets;
        });

        // false asks for light-coloured status bar icons; the next line asks for dark navigation
        // bar icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
        // Requests a new inset dispatch so the listeners just installed run now, even if the
        // window already dispatched insets before they were set.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    /**
     * Handles the toolbar's up arrow by closing this activity, which returns to whatever screen is
     * below it on the back stack.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate never reached the line that creates the
        // adapter; otherwise the adapter's player is released before the superclass tears down the
        // activity.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
