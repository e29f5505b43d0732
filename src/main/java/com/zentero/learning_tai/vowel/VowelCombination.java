/*
 * Holds one consonant with parallel lists of written forms and pronunciations, where each
 * pronunciation shares its form's index. The lists are stored as passed, without copying.
 */
package com.zentero.learning_tai.vowel;

import java.util.List;

public class VowelCombination {

    private final String consonant;
    private final List<String> forms;
    private final List<String> pronunciations;

    public VowelCombination(String consonant, List<String> forms, List<String> pronunciations) {
        this.consonant = consonant;
        this.forms = forms;
        this.pronunciations = pronunciations;
    }

    public String getConsonant() {
        return consonant;
    }

    public List<String> getForms() {
        return forms;
    }

    public List<String> getPronunciations() {
        return pronunciations;
    }
}
