package com.zentero.learning_tai.quiz;

import java.util.List;

/**
 * One quiz question: the prompt shown, the options offered and the one that is right.
 */
public class QuizQuestion {
    private final String prompt;
    private final List<String> options;
    private final String correctAnswer;

    /**
     * Nothing here checks that correctAnswer is one of options. The list is stored as passed.
     */
    public QuizQuestion(String prompt, List<String> options, String correctAnswer) {
        this.prompt = prompt;
        this.options = options;
        this.correctAnswer = correctAnswer;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
