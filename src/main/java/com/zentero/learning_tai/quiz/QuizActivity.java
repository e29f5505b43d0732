/*
 * Runs a multiple-choice quiz screen that switches among three panels: a home panel with category
 * buttons, a session panel showing one question at a time, and a result panel. Picking a category
 * asks QuizQuestionBank for up to ten shuffled questions. showQuestion, selectAnswer and moveNext
 * then step through them using the shared currentIndex, score and answered fields. Each answer
 * locks the options until Next is pressed. Finishing saves the score as a per-user, per-category
 * best in shared preferences, and the home panel shows the highest of those bests.
 */
package com.zentero.learning_tai.quiz;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends BaseActivity {

    /**
     * Preferences file for best scores; entries inside it are keyed as user prefix + "_best_" +
     * category.
     */
    private static final String QUIZ_PREFS = "learn_tai_quiz_scores";
    /**
     * Requested question count; createQuiz may return fewer when a pool is smaller, so the session
     * and result panels use questions.size() instead.
     */
    private static final int QUESTIONS_PER_QUIZ = 10;

    private View viewQuizHome;
    private View viewQuizSession;
    private View viewQuizResult;

    private TextView txtBestScore;
    private TextView txtQuestionCounter;
    private TextView txtQuizQuestion;
    private TextView txtQuizFeedback;
    private TextView txtQuizScore;
    private TextView txtResultBest;
    private LinearProgressIndicator progressQuiz;

    private MaterialButton btnQuizMixed;
    private MaterialButton btnQuizAlphabet;
    private MaterialButton btnQuizVowels;
    private MaterialButton btnQuizNumbers;
    private MaterialButton btnQuizNext;
    private MaterialButton btnQuizTryAgain;
    private MaterialButton btnQuizBackToLearning;

    /**
     * Filled in layout order by findViews; showQuestion gives button i the option at index i.
     */
    private final List<MaterialButton> optionButtons = new ArrayList<>();
    /**
     * Replaced as a whole on every startQuiz call.
     */
    private List<QuizQuestion> questions = new ArrayList<>();

    private UserSessionManager sessionManager;
    /**
     * Kept so Try Again restarts the same category and showResult saves the score under it.
     */
    private String currentCategory = QuizQuestionBank.CATEGORY_MIXED;
    private int currentIndex = 0;
    private int score = 0;
    /**
     * Set by the first choice on the current question; it blocks further choices, and moveNext
     * requires it, so Next does nothing before an answer.
     */
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; setupSystemBars adds the navigation-bar height
        // back as bottom padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_quiz);

        // Must exist before showHome, which reads best scores keyed by the signed-in user's id.
        sessionManager = new UserSessionManager(this);
        // Must run before setupClicks, which attaches listeners to the fields assigned here.
        findViews();
        setupSystemBars();
        setupClicks();
        setupBannerAd();
        showHome();
    }

    private void findViews() {
        viewQuizHome = findViewById(R.id.viewQuizHome);
        viewQuizSession = findViewById(R.id.viewQuizSession);
        viewQuizResult = findViewById(R.id.viewQuizResult);

        txtBestScore = findViewById(R.id.txtBestScore);
        txtQuestionCounter = findViewById(R.id.txtQuestionCounter);
        txtQuizQuestion = findViewById(R.id.txtQuizQuestion);
        txtQuizFeedback = findViewById(R.id.txtQuizFeedback);
        txtQuizScore = findViewById(R.id.txtQuizScore);
        txtResultBest = findViewById(R.id.txtResultBest);
        progressQuiz = findViewById(R.id.progressQuiz);

        btnQuizMixed = findViewById(R.id.btnQuizMixed);
        btnQuizAlphabet = findViewById(R.id.btnQuizAlphabet);
        btnQuizVowels = findViewById(R.id.btnQuizVowels);
        btnQuizNumbers = findViewById(R.id.btnQuizNumbers);
        btnQuizNext = findViewById(R.id.btnQuizNext);
        btnQuizTryAgain = findViewById(R.id.btnQuizTryAgain);
        btnQuizBackToLearning = findViewById(R.id.btnQuizBackToLearning);

        optionButtons.add(findViewById(R.id.btnOption1));
        optionButtons.add(findViewById(R.id.btnOption2));
        optionButtons.add(findViewById(R.id.btnOption3));
        optionButtons.add(findViewById(R.id.btnOption4));
    }

    private void setupClicks() {
        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> handleBack());

        btnQuizMixed.setOnClickListener(v -> startQuiz(QuizQuestionBank.CATEGORY_MIXED));
        btnQuizAlphabet.setOnClickListener(v -> startQuiz(QuizQuestionBank.CATEGORY_ALPHABET));
        btnQuizVowels.setOnClickListener(v -> startQuiz(QuizQuestionBank.CATEGORY_VOWELS));
        btnQuizNumbers.setOnClickListener(v -> startQuiz(QuizQuestionBank.CATEGORY_NUMBERS));

        for (MaterialButton optionButton : optionButtons) {
            // One handler shared by every option; the clicked view is cast back so selectAnswer
            // can read its label and compare it with the correct answer.
            optionButton.setOnClickListener(v -> selectAnswer((MaterialButton) v));
        }

        btnQuizNext.setOnClickListener(v -> moveNext());
        btnQuizTryAgain.setOnClickListener(v -> startQuiz(currentCategory));
        btnQuizBackToLearning.setOnClickListener(v -> finish());
    }

    private void showHome() {
        viewQuizHome.setVisibility(View.VISIBLE);
        viewQuizSession.setVisibility(View.GONE);
        viewQuizResult.setVisibility(View.GONE);
        // Home shows the highest best among the four categories, e.g. bests of 6, 9, 0 and 4 show
        // as 9 out of 10.
        int best = getOverallBestScore();
        txtBestScore.setText(getString(R.string.quiz_best_score, best, QUESTIONS_PER_QUIZ));
    }

    private void startQuiz(String category) {
        currentCategory = category;
        currentIndex = 0;
        score = 0;
        answered = false;
        questions = QuizQuestionBank.createQuiz(category, QUESTIONS_PER_QUIZ);

        viewQuizHome.setVisibility(View.GONE);
        viewQuizResult.setVisibility(View.GONE);
        viewQuizSession.setVisibility(View.VISIBLE);
        showQuestion();
    }

    private void showQuestion() {
        // Goes straight to the result panel when there is nothing to show, such as an empty quiz
        // or an index past the end.
        if (questions == null || questions.isEmpty() || currentIndex < 0 || currentIndex >= questions.size()) {
            showResult();
            return;
        }

        // Cleared here so each new question accepts exactly one choice.
        answered = false;
        QuizQuestion question = questions.get(currentIndex);
        txtQuestionCounter.setText(getString(R.string.quiz_question_count, currentIndex + 1, questions.size()));
        // Progress counts the current question as reached: question 3 of 10 gives 3*100/10 = 30,
        // and the last question gives 100.
        int percent = (currentIndex + 1) * 100 / questions.size();
        progressQuiz.setProgress(percent);
        txtQuizQuestion.setText(question.getPrompt());

        List<String> options = question.getOptions();
        // Expects each question to supply at least as many options as there are buttons, since
        // options.get(i) is read for every button.
        for (int i = 0; i < optionButtons.size(); i++) {
            MaterialButton button = optionButtons.get(i);
            button.setText(options.get(i));
            // Clears the correct or wrong styling left from the previous question.
            resetOptionStyle(button);
            button.setEnabled(true);
        }

        txtQuizFeedback.setVisibility(View.GONE);
        btnQuizNext.setVisibility(View.GONE);
        // On the last question the button reads Finish; moveNext then moves to results instead of
        // another question.
        if (currentIndex == questions.size() - 1) {
            btnQuizNext.setText(R.string.finish);
        } else {
            btnQuizNext.setText(R.string.next);
        }
    }

    private void selectAnswer(MaterialButton selectedButton) {
        // Only the first tap counts; this also drops taps that arrive before the buttons are
        // disabled below.
        if (answered) return;
        answered = true;

        QuizQuestion question = questions.get(currentIndex);
        String selectedText = selectedButton.getText().toString();
        String correctAnswer = question.getCorrectAnswer();
        // The answer is judged by the button's displayed text, not by its position.
        boolean correct = correctAnswer.equals(selectedText);

        if (correct) {
            score++;
            setOptionCorrect(selectedButton);
            txtQuizFeedback.setText(R.string.quiz_correct);
            txtQuizFeedback.setTextColor(Color.parseColor("#0B8148"));
        } else {
            setOptionWrong(selectedButton);
            // On a wrong pick, the button whose label equals the correct answer is highlighted as
            // well, so both are visible.
            for (MaterialButton button : optionButtons) {
                if (correctAnswer.equals(button.getText().toString())) {
                    setOptionCorrect(button);
                    break;
                }
            }
            txtQuizFeedback.setText(getString(R.string.quiz_not_quite)
                    + "\n"
                    + getString(R.string.quiz_correct_answer, correctAnswer));
            txtQuizFeedback.setTextColor(Color.parseColor("#C23A3A"));
        }

        // Every option is locked until the next question re-enables them in showQuestion.
        for (MaterialButton button : optionButtons) {
            button.setEnabled(false);
        }
        txtQuizFeedback.setVisibility(View.VISIBLE);
        btnQuizNext.setVisibility(View.VISIBLE);
    }

    private void moveNext() {
        // Next is ignored until the current question has been answered.
        if (!answered) return;
        currentIndex++;
        if (currentIndex >= questions.size()) {
            showResult();
        } else {
            showQuestion();
        }
    }

    private void showResult() {
        viewQuizHome.setVisibility(View.GONE);
        viewQuizSession.setVisibility(View.GONE);
        viewQuizResult.setVisibility(View.VISIBLE);

        // Saved before the best is read back, so the best shown already includes this run.
        saveBestScore(currentCategory, score);
        txtQuizScore.setText(getString(R.string.quiz_score_value, score, questions.size()));
        int best = getBestScore(currentCategory);
        txtResultBest.setText(getString(R.string.quiz_best_score, best, questions.size()));
    }

    private void resetOptionStyle(MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        button.setTextColor(Color.parseColor("#2D2940"));
        button.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#CFC9DC")));
        button.setStrokeWidth(1);
    }

    private void setOptionCorrect(MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#DFF5E8")));
        button.setTextColor(Color.parseColor("#0B8148"));
        button.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#0B8148")));
        button.setStrokeWidth(2);
    }

    private void setOptionWrong(MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFE7E7")));
        button.setTextColor(Color.parseColor("#B72E2E"));
        button.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#D74A4A")));
        button.setStrokeWidth(2);
    }

    /**
     * Best scores are kept per user, so accounts on one device have separate bests. A missing
     * session, missing user or blank id falls back to a shared guest prefix. Any character other
     * than letters, digits, underscore or hyphen becomes an underscore, e.g. an id of a.b@c gives
     * a_b_c.
     */
    private String getUserScorePrefix() {
        if (sessionManager == null) return "guest";
        AuthUser user = sessionManager.getUser();
        if (user == null || user.getId() == null || user.getId().trim().isEmpty()) return "guest";
        return user.getId().replaceAll("[^a-zA-Z0-9_-]", "_");
    }

    private int getOverallBestScore() {
        int best = 0;
        best = Math.max(best, getBestScore(QuizQuestionBank.CATEGORY_MIXED));
        best = Math.max(best, getBestScore(QuizQuestionBank.CATEGORY_ALPHABET));
        best = Math.max(best, getBestScore(QuizQuestionBank.CATEGORY_VOWELS));
        best = Math.max(best, getBestScore(QuizQuestionBank.CATEGORY_NUMBERS));
        return best;
    }

    /**
     * Returns 0 when nothing has been stored for this user and category.
     */
    private int getBestScore(String category) {
        SharedPreferences prefs = getSharedPreferences(QUIZ_PREFS, MODE_PRIVATE);
        return prefs.getInt(getUserScorePrefix() + "_best_" + category, 0);
    }

    /**
     * Writes only when the new score beats the stored one; an equal or lower score leaves it
     * unchanged. apply() updates memory at once and writes to disk in the background.
     */
    private void saveBestScore(String category, int newScore) {
        int current = getBestScore(category);
        if (newScore <= current) return;
        SharedPreferences prefs = getSharedPreferences(QUIZ_PREFS, MODE_PRIVATE);
        prefs.edit().putInt(getUserScorePrefix() + "_best_" + category, newScore).apply();
    }

    /**
     * Back from home closes the screen; back from a session or result returns home, and a session
     * left this way is not saved, because only showResult saves.
     */
    private void handleBack() {
        if (viewQuizHome != null && viewQuizHome.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            showHome();
        }
    }

    /**
     * Sends the system back action through the same logic as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void setupSystemBars() {
        View topContainer = findViewById(R.id.topContainer);
        View rootContent = findViewById(R.id.rootContent);

        setupStatusBar(topContainer);

        // Without rootContent, only the status bar is set up.
        if (rootContent == null) return;

        // Captured once so each inset pass adds to the layout's own padding instead of stacking on
        // earlier passes, e.g. 16 padding and a 48 bar always give 64.
        final int normalBottom = rootContent.getPaddingBottom();
        final int normalLeft = rootContent.getPaddingLeft();
        final int normalTop = rootContent.getPaddingTop();
        final int normalRight = rootContent.getPaddingRight();

        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (view, insets) -> {
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(
                    normalLeft,
                    normalTop,
                    normalRight,
                    normalBottom + navInsets.bottom
            );
            // Returned unconsumed so child views still receive the insets.
            return insets;
        });

        // Requests a fresh inset dispatch so the padding applies now, not only at the next inset
        // change.
        ViewCompat.requestApplyInsets(rootContent);
    }
}
