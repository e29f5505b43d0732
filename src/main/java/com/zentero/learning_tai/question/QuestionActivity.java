/*
 * Shows a scrollable list of English questions, each with a transliteration and Tai-script text,
 * where a row can be expanded, and reports scrolling to a shared learning-progress tracker.
 * onCreate sets up edge-to-edge bars, the banner and the toolbar. It then fills questionList,
 * hands that same list to a QuestionAdapter, and last attaches progress tracking sized from it.
 * The list is filled once and held by reference by both the adapter and the key lambda, so it must
 * be populated before either is created. The adapter owns a media player, which onDestroy
 * releases.
 */
package com.zentero.learning_tai.question;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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

public class QuestionActivity extends BaseActivity {

    private RecyclerView recyclerQuestions;
    private QuestionAdapter adapter;
    /**
     * Filled by loadQuestions and shared by reference with the adapter and the progress-key
     * lambda; being final, none of them can end up holding a replaced list.
     */
    private final List<QuestionItem> questionList = new ArrayList<>();
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Lets content draw behind the status and navigation bars, so setupSystemBars must pad the
        // header and root by the bar insets itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar may return null; the up arrow enabled here is
        // handled by onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_questions);
        }

        recyclerQuestions = findViewById(R.id.recyclerQuestions);
        recyclerQuestions.setLayoutManager(new LinearLayoutManager(this));
        recyclerQuestions.setNestedScrollingEnabled(false);
        // false because row heights change when a row expands or collapses.
        recyclerQuestions.setHasFixedSize(false);

        // Must run before the adapter is built and before setupLearningProgress, which reads the
        // list size once as the tracker's total; if it ran later, that total would be 0.
        loadQuestions();

        adapter = new QuestionAdapter(questionList);
        recyclerQuestions.setAdapter(adapter);
        setupLearningProgress();
    }

    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // Copied once as an int, so with the 38 entries added by loadQuestions the tracker gets
        // 38, and the value is not recomputed if the list changes afterwards.
        int total = questionList.size();
        // Passes the list view, the manager, a section id and label, this activity's class name,
        // the row count and a function from row position to key.
        LearningProgressTracker.attach(
                recyclerQuestions,
                progressManager,
                "question",
                "Questions",
                QuestionActivity.class.getName(),
                total,
                position -> {
                    // Out-of-range positions yield null instead of letting get throw
                    // IndexOutOfBoundsException.
                    if (position < 0 || position >= questionList.size()) return null;
                    // The key joins position and English text, so position 0 gives
                    // "question_0_What?"; inserting or reordering questions changes the keys of
                    // all rows after the change.
                    return "question_" + position + "_" + questionList.get(position).getEnglish();
                }
        );
    }

    /**
     * Builds the fixed question set in display order; clearing first keeps a repeat call from
     * duplicating rows.
     */
    private void loadQuestions() {
        questionList.clear();

        // Arguments are English, Latin transliteration and Tai script written as Unicode escapes;
        // the groups run from single question words to full sentences.
        addQuestion("What?", "sang?", "\u101e\u1004\u103a?");
        addQuestion("When?", "muea lai?", "\u1019\u102d\u1030\u101d\u103a\u1088\u101c\u1082\u103a?");
        addQuestion("Where?", "thi lai?", "\u1010\u102e\u1088\u101c\u1082\u103a?");
        addQuestion("Who?", "pen phai?", "\u1015\u1035\u107c\u103a\u107d\u1082\u103a?");
        addQuestion("Whom?", "phai?", "\u107d\u1082\u103a?");
        addQuestion("Which?", "an lai?", "\u1022\u107c\u103a\u101c\u1082\u103a?");
        addQuestion("Whose?", "khong phai?", "\u1076\u103d\u1004\u103a\u107d\u1082\u103a?");
        addQuestion("Why?", "kop sang?", "\u1075\u103d\u1015\u103a\u1088\u101e\u1004\u103a?");
        addQuestion("How?", "joeng hoi?", "\u1078\u102d\u1030\u1004\u103a\u1089\u1081\u102d\u102f\u101d\u103a?");

        addQuestion("What is your name?", "Su Jue Sang Kha?", "\u101e\u1030\u1078\u102d\u102f\u101d\u103a\u1088\u101e\u1004\u103a\u1076\u1083\u1088?");
        addQuestion("Where are you from?", "Su Luk Thi Lai Ma Kha?", "\u101e\u1030\u101c\u102f\u1075\u103a\u1089\u1010\u102e\u1088\u101c\u1082\u103a\u1019\u1083\u1038\u1076\u1083\u1088?");
        addQuestion("Where do you live?", "Su Yu Thi Lai Kha?", "\u101e\u1030\u101a\u1030\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addQuestion("How are you?", "Su Yu Lee Yu Hueo Kha?", "\u101e\u1030\u101a\u1030\u1087\u101c\u102e\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("How old are you?", "Su A Yu Lai Lai Pi Yao Kha?", "\u101e\u1030\u1022\u1083\u1087\u101a\u102f\u101c\u1086\u1088\u101c\u1062\u1086\u1015\u102e\u108a\u101a\u101d\u103a\u1089\u1076\u1083\u1088?");
        addQuestion("What do you do?", "Su Het Kan Sang Kha?", "\u101e\u1030\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        addQuestion("Where are you going?", "Su Tok Pai Thi Lai Kha?", "\u101e\u1030\u1010\u102d\u102f\u1075\u103a\u1089\u1075\u1082\u1083\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addQuestion("Where did you go?", "Su Pai Thi Lai Ma Kha?", "\u101e\u1030\u1075\u1082\u1083\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1019\u1083\u1038\u1076\u1083\u1088?");
        addQuestion("When will you come?", "Su Te Ma Muea Lai Kha?", "\u101e\u1030\u1010\u1031\u1019\u1083\u1038\u1019\u102d\u1030\u101d\u103a\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addQuestion("When did you arrive?", "Su Ma Hot Muea Lai Kha?", "\u101e\u1030\u1019\u1083\u1038\u1081\u103d\u1010\u103a\u1088\u1019\u102d\u1030\u101d\u103a\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        addQuestion("Why are you here?", "Kop Sang Su Yu Thi Nai Kha?", "\u1075\u103d\u1015\u103a\u1088\u101e\u1004\u103a\u101e\u1030\u101a\u1030\u1087\u1010\u102e\u1088\u107c\u1086\u1089\u1076\u1083\u1088?");
        addQuestion("Why are you late?", "Kop Sang Su Ma Tok Loen Kha?", "\u1075\u103d\u1015\u103a\u1088\u101e\u1004\u103a\u101e\u1030\u1019\u1083\u1038\u1010\u1030\u1075\u103a\u1038\u101c\u102d\u102f\u107c\u103a\u1038\u1076\u1083\u1088?");
        addQuestion("How many do you want?", "Su Khue Lai Lai An Kha?", "\u101e\u1030\u1076\u1082\u103a\u1088\u101c\u1086\u1088\u101c\u1062\u1086\u1022\u107c\u103a\u1076\u1083\u1088?");
        addQuestion("Which one do you want?", "Su Ao An Lai Kha?", "\u101e\u1030\u1022\u101d\u103a\u1022\u107c\u103a\u101c\u1082\u103a\u1076\u1083\u1088?");
        addQuestion("Which one is yours?", "An Lai Pen Khong Su Kha?", "\u1022\u107c\u103a\u101c\u1082\u103a\u1015\u1035\u107c\u103a\u1076\u103d\u1004\u103a\u101e\u1030\u1076\u1083\u1088?");

        addQuestion("Do you understand?", "Su Pong Jai Yu Hueo Kha?", "\u101e\u1030\u1015\u103d\u1004\u103a\u1087\u1078\u1082\u103a\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Do you speak Tai?", "Su Jong Lat Kwam Tai Kha?", "\u101e\u1030\u1078\u103d\u1004\u103a\u1087\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u1076\u1083\u1088?");
        addQuestion("Do you speak English?", "Su Jong Lat Kwam Ang Kit Kha?", "\u101e\u1030\u1078\u103d\u1004\u103a\u1087\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u102d\u1010\u103a\u1089\u1076\u1083\u1088?");
        addQuestion("Can you help me?", "Su Jui Kha Jong Lai Kha?", "\u101e\u1030\u1078\u103d\u1086\u1088\u1076\u1083\u1088\u1078\u103d\u1004\u103a\u1087\u101c\u1086\u1088\u1076\u1083\u1088?");
        addQuestion("Can you say it again?", "Su Lat Thaeng Kam Nueng Jong Lai Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1011\u1085\u1004\u103a\u1088\u1075\u1019\u103a\u1038\u107c\u102d\u102f\u1004\u103a\u1088\u1078\u103d\u1004\u103a\u1087\u101c\u1086\u1088\u1076\u1083\u1088?");
        addQuestion("Can you speak slowly?", "Su Lat Thoeng Thoeng Jong Lai Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1011\u102d\u1030\u1004\u103a\u1038\u1011\u102d\u1030\u1004\u103a\u1038\u1078\u103d\u1004\u103a\u1087\u101c\u1086\u1088\u1076\u1083\u1088?");
        addQuestion("Can I ask you something?", "Kha Tham Su Se An An Lai Hueo Kha?", "\u1076\u1083\u1088\u1011\u1062\u1019\u103a\u101e\u1030\u101e\u1031\u1022\u107c\u103a\u1022\u107c\u103a\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");

        addQuestion("Are you busy?", "Su Yoong Yu Hueo Kha?", "\u101e\u1030\u101a\u102f\u1004\u103a\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Are you ready?", "Su Tua Tan Yao Hueo Kha?", "\u101e\u1030\u1010\u1030\u101d\u103a\u1088\u1010\u107c\u103a\u1038\u101a\u101d\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Are you hungry?", "Su Tong Mai Yu Hueo Kha?", "\u101e\u1030\u1010\u103d\u1004\u103a\u1089\u1019\u1086\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Are you tired?", "Su Huea Yu Hueo Kha?", "\u101e\u1030\u1081\u102d\u1030\u101d\u103a\u1089\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Is this yours?", "An Nai Pen Khong Su Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1015\u1035\u107c\u103a\u1076\u103d\u1004\u103a\u101e\u1030\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Did you eat?", "Su Kin Khao Yao Hueo Kha?", "\u101e\u1030\u1075\u102d\u107c\u103a\u1076\u101d\u103a\u1088\u101a\u101d\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        addQuestion("Did you sleep well?", "Su Lap Lee Yu Hueo Kha?", "\u101e\u1030\u101c\u1015\u103a\u1038\u101c\u102e\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
    }

    /**
     * Every entry gets sound id 0, so each row's sound button shows the "Coming soon" toast
     * instead of playing audio.
     */
    private void addQuestion(String en, String pronunciation, String taiText) {
        questionList.add(new QuestionItem(en, pronunciation, taiText, 0));
    }

    /**
     * Pads the header by the status-bar top inset and the root by the navigation-bar bottom inset,
     * which is needed because the window no longer fits system windows.
     */
    private void setupSystemBars() {
        View root = findViewById(R.id.rootContent);
        View headerFrame = findViewById(R.id.topContainer);
        // Returns early, leaving both views unpadded, if either one is absent from the layout.
        if (root == null || headerFrame == null) return;

        // Base paddings are captured once so each inset pass sets base plus inset instead of
        // adding onto padding already applied; for example, a top of 16 plus a 24 status bar stays
        // 40 on every pass instead of growing to 64.
        int hL = headerFrame.getPaddingLeft(), hT = headerFrame.getPaddingTop(), hR = headerFrame.getPaddingRight(), hB = headerFrame.getPaddingBottom();
        int rL = root.getPaddingLeft(), rT = root.getPaddingTop(), rR = root.getPaddingRight(), rB = root.getPaddingBottom();
        // Each listener returns the insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(headerFrame, (v, i) -> { v.setPadding(hL, hT + i.getInsets(WindowInsetsCompat.Type.statusBars()).top, hR, hB); return i; });
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, i) -> { v.setPadding(rL, rT, rR, rB + i.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom); return i; });
        androidx.core.view.WindowInsetsControllerCompat c = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // false gives light status-bar icons, and true gives the navigation bar dark icons.
        c.setAppearanceLightStatusBars(false);
        c.setAppearanceLightNavigationBars(true);
        // Requests a fresh inset pass so the newly installed listeners run even if insets were
        // already delivered.
        ViewCompat.requestApplyInsets(headerFrame);
        ViewCompat.requestApplyInsets(root);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen for the toolbar up arrow; returning true marks the navigation as
        // handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that never reached adapter creation; the player is
        // freed before the base class tears down.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
