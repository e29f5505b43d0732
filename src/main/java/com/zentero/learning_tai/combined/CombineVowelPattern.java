package com.zentero.learning_tai.combined;

/**
 * Represents a vowel pattern.
 * Contains the raw vowel part and the pattern used for display.
 */
public class CombineVowelPattern {
    private final String vowelPart;
    private final String displayPattern;

    /**
     * Both values are stored as given; either may be null.
     */
    public CombineVowelPattern(String vowelPart, String displayPattern) {
        this.vowelPart = vowelPart;
        this.displayPattern = displayPattern;
    }

    public String getVowelPart() {
        return vowelPart;
    }

    public String getDisplayPattern() {
        return displayPattern;
    }
}
