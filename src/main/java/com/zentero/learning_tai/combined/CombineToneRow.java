package com.zentero.learning_tai.combined;

import java.util.List;

/**
 * Represents a row in the combine tone table.
 * Contains a consonant and its tone forms with their pronunciations.
 */
public class CombineToneRow {
    private final String consonant;
    /**
     * Index i of forms is expected to match index i of pronunciations.
     */
    private final List<String> forms;       // Tone forms
    private final List<String> pronunciations;  // Pronunciations of the tone forms

    /**
     * The lists are kept as passed in, not copied, so later changes by the caller show in the
     * table.
     */
    public CombineToneRow(String consonant, List<String> forms, List<String> pronunciations) {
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
