/*
 * Robolectric tests of the quiz screen, which switches between a home view of category buttons, a
 * session view of one question with four options, and a result view with the score and best score.
 * Most tests play the numbers category and answer through numeralAnswer, which works out the right
 * option from the prompt itself, so they pass whichever questions are drawn. Best scores are saved
 * per category and per learner, and a freshly built quiz shows on its home view the highest best
 * for the current learner.
 */
package com.zentero.learning_tai.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * The four answer buttons in screen order; answer and optionWithText scan them in this order.
     */
    private static final int[] OPTIONS = {R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4};
    /**
     * Text colour the activity gives the correct option after an answer.
     */
    private static final int GREEN = Color.parseColor("#0B8148");

    @Test
    public void quizTileStartsEachCategoryWithTenQuestionsOfFourOptionsAndBackGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(15).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        idle();
        assertEquals("Best score: 0/10", text(quiz, R.id.txtBestScore));

        // Each category must open a session at question 1 with four distinct, non-empty options,
        // and the in-screen back button must return to the home view without finishing the
        // activity.
        for (int category : new int[]{R.id.btnQuizMixed, R.id.btnQuizAlphabet, R.id.btnQuizVowels, R.id.btnQuizNumbers}) {
            quiz.findViewById(category).performClick();
            assertTrue(shown(quiz, R.id.viewQuizSession));
            assertFalse(shown(quiz, R.id.viewQuizHome));
            assertEquals("Question 1 of 10", text(quiz, R.id.txtQuestionCounter));
            Set<String> options = new HashSet<>();
            for (int option : OPTIONS) {
                options.add(text(quiz, option));
            }
            assertEquals(4, options.size());
            assertFalse(options.contains(""));

            quiz.findViewById(R.id.btnBack).performClick();
            assertTrue(shown(quiz, R.id.viewQuizHome));
            assertFalse(shown(quiz, R.id.viewQuizSession));
        }
        assertFalse(quiz.isFinishing());

        // System back inside a session returns to the quiz home first; only a second back finishes
        // the activity.
        quiz.findViewById(R.id.btnQuizNumbers).performClick();
        quiz.onBackPressed();
        assertTrue(shown(quiz, R.id.viewQuizHome));
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void answeringMarksRightOrWrongNextMovesOnAndTheLastQuestionOffersFinish() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        quiz.findViewById(R.id.btnQuizNumbers).performClick();
        assertFalse(shown(quiz, R.id.btnQuizNext));
        // At question 1 of 10 the progress bar reads 10.
        assertEquals(10, ((LinearProgressIndicator) quiz.findViewById(R.id.progressQuiz)).getProgress());

        // A right answer turns that option green, disables all four options and only then shows
        // Next.
        MaterialButton right = answer(quiz, true);
        assertEquals("Correct!", text(quiz, R.id.txtQuizFeedback));
        assertEquals(GREEN, right.getCurrentTextColor());
        for (int option : OPTIONS) {
            assertFalse(quiz.findViewById(option).isEnabled());
        }
        assertTrue(shown(quiz, R.id.btnQuizNext));
        assertEquals("Next", text(quiz, R.id.btnQuizNext));
        quiz.findViewById(R.id.btnQuizNext).performClick();

        assertEquals("Question 2 of 10", text(quiz, R.id.txtQuestionCounter));
        assertFalse(shown(quiz, R.id.txtQuizFeedback));
        // The right answer is worked out before the wrong tap so the test can check that the
        // feedback names it and that its button is also turned green.
        String correct = numeralAnswer(text(quiz, R.id.txtQuizQuestion));
        MaterialButton wrong = answer(quiz, false);
        assertEquals("Not quite.\nCorrect answer: " + correct, text(quiz, R.id.txtQuizFeedback));
        assertEquals(Color.parseColor("#B72E2E"), wrong.getCurrentTextColor());
        assertEquals(GREEN, optionWithText(quiz, correct).getCurrentTextColor());
        quiz.findViewById(R.id.btnQuizNext).performClick();

        // Next before an answer does nothing.
        quiz.findViewById(R.id.btnQuizNext).performClick();
        assertEquals("Question 3 of 10", text(quiz, R.id.txtQuestionCounter));
        // Questions 3 to 10 are all answered right, so with question 2 wrong the total is 9; only
        // the tenth question labels the button Finish.
        for (int question = 3; question <= 10; question++) {
            answer(quiz, true);
            assertEquals(question == 10 ? "Finish" : "Next", text(quiz, R.id.btnQuizNext));
            quiz.findViewById(R.id.btnQuizNext).performClick();
        }

        assertTrue(shown(quiz, R.id.viewQuizResult));
        assertFalse(shown(quiz, R.id.viewQuizSession));
        assertEquals("9/10", text(quiz, R.id.txtQuizScore));
        assertEquals("Best score: 9/10", text(quiz, R.id.txtResultBest));
    }

    @Test
    public void bestScoreIsKeptPerCategoryAndLearnerAndHomeShowsTheBestAcrossCategories() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        quiz.findViewById(R.id.btnQuizNumbers).performClick();
        playNumbers(quiz, 10);
        assertEquals("Best score: 10/10", text(quiz, R.id.txtResultBest));

        // Try again restarts at question 1, and a lower score of 3 leaves the saved best at 10.
        quiz.findViewById(R.id.btnQuizTryAgain).performClick();
        assertEquals("Question 1 of 10", text(quiz, R.id.txtQuestionCounter));
        playNumbers(quiz, 3);
        assertEquals("3/10", text(quiz, R.id.txtQuizScore));
        assertEquals("Best score: 10/10", text(quiz, R.id.txtResultBest));

        quiz.findViewById(R.id.btnBack).performClick();
        quiz.findViewById(R.id.btnQuizMixed).performClick();
        // In the mixed category only numeral prompts can be answered reliably; other prompts take
        // option 1, which may be right or wrong, so the expected score is counted from the
        // feedback. The mixed best equals this run because mixed has no earlier score, which shows
        // the 10 from numbers is not shared.
        int mixed = 0;
        for (int question = 1; question <= 10; question++) {
            String prompt = text(quiz, R.id.txtQuizQuestion);
            if (prompt.contains("numeral") || prompt.contains("number")) {
                answer(quiz, true);
            } else {
                quiz.findViewById(R.id.btnOption1).performClick();
            }
            if (text(quiz, R.id.txtQuizFeedback).equals("Correct!")) mixed++;
            quiz.findViewById(R.id.btnQuizNext).performClick();
        }
        assertEquals(mixed + "/10", text(quiz, R.id.txtQuizScore));
        assertEquals("Best score: " + mixed + "/10", text(quiz, R.id.txtResultBest));
        quiz.findViewById(R.id.btnQuizBackToLearning).performClick();
        assertTrue(quiz.isFinishing());

        // With no learner saved, home shows 10/10, the highest best across categories. Saving a
        // different learner shows 0/10, and logging out brings back the earlier 10/10.
        assertEquals("Best score: 10/10", homeBest());
        UserSessionManager session = new UserSessionManager(quiz);
        session.saveUser(new AuthUser("learner.1", "Nang", "nang@example.com", "", "local"));
        assertEquals("Best score: 0/10", homeBest());
        session.logout();
        assertEquals("Best score: 10/10", homeBest());
    }

    private static String homeBest() {
        // A new activity is built on each call so the best score is read from storage again.
        return text(Robolectric.buildActivity(QuizActivity.class).setup().get(), R.id.txtBestScore);
    }

    /** Answers ten numeral questions, the first {@code right} of them correctly, then finishes. */
    private static void playNumbers(QuizActivity quiz, int right) {
        for (int question = 1; question <= 10; question++) {
            // Question q is answered right while q is at most `right`, so right = 3 gets questions
            // 1 to 3 correct; Next after question 10 leads to the result view.
            answer(quiz, question <= right);
            quiz.findViewById(R.id.btnQuizNext).performClick();
        }
        assertEquals(right + "/10", text(quiz, R.id.txtQuizScore));
    }

    /** Taps the option that answers the numeral question shown, or one that does not. */
    private static MaterialButton answer(QuizActivity quiz, boolean right) {
        String correct = numeralAnswer(text(quiz, R.id.txtQuizQuestion));
        for (int option : OPTIONS) {
            MaterialButton button = quiz.findViewById(option);
            // With right true this picks the option equal to the worked-out answer; with right
            // false it picks the first option that differs. If no option qualifies, for instance
            // when the prompt is not a numeral question, the method throws.
            if (button.getText().toString().equals(correct) == right) {
                button.performClick();
                return button;
            }
        }
        throw new AssertionError("no such option for " + correct);
    }

    /** A numeral question asks for the digits in its prompt in the other script. */
    private static String numeralAnswer(String prompt) {
        StringBuilder answer = new StringBuilder();
        for (char c : prompt.toCharArray()) {
            if (c >= '0' && c <= '9') {
                answer.append((char) ('\u1090' + c - '0'));
            } else if (c >= '\u1090' && c <= '\u1099') {
                answer.append((char) ('0' + c - '\u1090'));
            }
        }
        return answer.toString();
    }

    private static MaterialButton optionWithText(QuizActivity quiz, String text) {
        for (int option : OPTIONS) {
            MaterialButton button = quiz.findViewById(option);
            // Throws when no option has the text, which fails the test.
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no option " + text);
    }

    private static boolean shown(QuizActivity quiz, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return quiz.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
