/*
 * Builds multiple-choice quizzes from three fixed tables of script-to-romanization pairs.
 * createQuiz makes one question per row of the chosen table, or of all three tables for mixed or
 * any unrecognised category. It shuffles them and keeps a leading slice of the requested size.
 * Each question offers the correct answer plus up to three distinct random distractors drawn from
 * the same table, taken from the column the answer belongs to.
 */
package com.zentero.learning_tai.quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class QuizQuestionBank {

    public static final String CATEGORY_MIXED = "mixed";
    public static final String CATEGORY_ALPHABET = "alphabet";
    public static final String CATEGORY_VOWELS = "vowels";
    public static final String CATEGORY_NUMBERS = "numbers";

    /**
     * Used only for picking distractors; both shuffles use Collections' own randomness.
     */
    private static final Random RANDOM = new Random();

    /**
     * Each row is {script text, romanization}; the rest of the class reads the two columns by
     * index 0 and 1.
     */
    private static final String[][] CONSONANTS = {
            {"ၵ", "ka"},
            {"ၶ", "kha"},
            {"င", "nga"},
            {"ၸ", "tsa"},
            {"သ", "sa"},
            {"ၺ", "nya"},
            {"တ", "ta"},
            {"ထ", "tha"},
            {"ၼ", "na"},
            {"ပ", "pa"},
            {"ၽ", "pha"},
            {"ၾ", "fa"},
            {"မ", "ma"},
            {"ယ", "ya"},
            {"ရ", "ra"},
            {"လ", "la"},
            {"ဝ", "wa"},
            {"ႁ", "ha"},
            {"ဢ", "aa"},
            {"ၷ", "ga"},
            {"ၹ", "xa"},
            {"ၻ", "da"},
            {"ၿ", "ba"}
    };

    /**
     * Same two-column layout; the blank line only groups rows visually.
     */
    private static final String[][] VOWELS = {
            {"–ႃ", "aa"},
            {"–ိ", "i"},
            {"–ီ", "ii"},
            {"ေ–", "e"},
            {"ႄ–", "ae"},
            {"–ု", "u"},
            {"–ူ", "uu"},
            {"–ူဝ်", "o"},
            {"ေ–ႃ", "au/aw"},
            {"–ိုဝ်", "oe"},
            {"–ိူဝ်", "eu"},

            {"–ႆ", "ai"},
            {"–ၢႆ", "aai"},
            {"–ွႆ", "oi"},
            {"–ုၺ်", "ui"},
            {"–ူၺ်", "uai"},
            {"–ိုၺ်", "uei/uey"},
            {"–ိူၺ်", "oei/oey"},

            {"–ဝ်", "aw/ao"},
            {"–ၢဝ်", "aaw/aao"}
    };

    private static final String[][] NUMBERS = {
            {"႐", "0"},
            {"႑", "1"},
            {"႒", "2"},
            {"႓", "3"},
            {"႔", "4"},
            {"႕", "5"},
            {"႖", "6"},
            {"႗", "7"},
            {"႘", "8"},
            {"႙", "9"},
            {"႑႐", "10"},
            {"႑႑", "11"},
            {"႑႒", "12"},
            {"႑႓", "13"},
            {"႑႔", "14"},
            {"႑႕", "15"},
            {"႑႖", "16"},
            {"႑႗", "17"},
            {"႑႘", "18"},
            {"႑႙", "19"},
            {"႒႐", "20"}
    };

    /**
     * Static-only holder that cannot be instantiated.
     */
    private QuizQuestionBank() {
    }

    public static List<QuizQuestion> createQuiz(String category, int count) {
        List<QuizQuestion> allQuestions = new ArrayList<>();

        // Matching is exact and case-sensitive; any other value, including null, builds the mixed
        // pool of all three tables.
        if (CATEGORY_ALPHABET.equals(category)) {
            addPairQuestions(allQuestions, CONSONANTS, "Tai consonant", "pronunciation");
        } else if (CATEGORY_VOWELS.equals(category)) {
            addPairQuestions(allQuestions, VOWELS, "Tai vowel pattern", "pronunciation");
        } else if (CATEGORY_NUMBERS.equals(category)) {
            addPairQuestions(allQuestions, NUMBERS, "Tai numeral", "number");
        } else {
            addPairQuestions(allQuestions, CONSONANTS, "Tai consonant", "pronunciation");
            addPairQuestions(allQuestions, VOWELS, "Tai vowel pattern", "pronunciation");
            addPairQuestions(allQuestions, NUMBERS, "Tai numeral", "number");
        }

        Collections.shuffle(allQuestions);
        // Clamps count to at least 1 and at most the pool size: count 10 from 23 consonant
        // questions keeps 10, count 0 keeps 1, and count 50 from 21 numeral questions keeps 21.
        int safeCount = Math.min(Math.max(1, count), allQuestions.size());
        // Copied into a new list so the caller does not hold a view backed by the larger pool.
        return new ArrayList<>(allQuestions.subList(0, safeCount));
    }

    private static void addPairQuestions(List<QuizQuestion> target, String[][] pairs, String symbolLabel, String romanizationLabel) {
        for (int i = 0; i < pairs.length; i++) {
            String shanText = pairs[i][0];
            String romanization = pairs[i][1];

            // Direction alternates by row position: even rows show the script and ask for the
            // romanization, drawing distractors from column 1; odd rows show the romanization and
            // ask for the script, drawing distractors from column 0.
            if (i % 2 == 0) {
                target.add(buildQuestion("What is the " + romanizationLabel + " of " + shanText + "?", romanization, pairs, 1));
            } else {
                target.add(buildQuestion("Which " + symbolLabel + " matches “" + romanization + "”?", shanText, pairs, 0));
            }
        }
    }

    private static QuizQuestion buildQuestion(String prompt, String correctAnswer, String[][] pairs, int wrongAnswerColumn) {
        List<String> options = new ArrayList<>();
        options.add(correctAnswer);

        // Bounded number of draws so a small pool cannot loop forever
        int guard = 0;
        while (options.size() < 4 && guard < 100) {
            guard++;
            int index = RANDOM.nextInt(pairs.length);
            // wrongAnswerColumn is the same column as the correct answer, so the options are all
            // of one kind.
            String candidate = pairs[index][wrongAnswerColumn];
            // This check also rejects redraws of the correct answer, so the options stay distinct,
            // and a column with fewer than four distinct values yields fewer options.
            if (!options.contains(candidate)) {
                options.add(candidate);
            }
        }

        // Shuffled because the correct answer was added first and would otherwise always fill the
        // first button.
        Collections.shuffle(options);
        return new QuizQuestion(prompt, options, correctAnswer);
    }
}
