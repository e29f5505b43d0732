/*
 * Holds one question row's data, which is three fixed strings and a raw audio id, plus a mutable
 * expanded flag. The adapter reads the strings and sound id when binding and flips expanded in
 * toggleDetail, so the flag is the only state that changes after construction.
 */
package com.zentero.learning_tai.question;

public class QuestionItem {

    private final String english;      // question (English)
    private final String pronunciation; // Transliteration
    private final String taiText;       // Tai script
    private final int soundResId;       // raw audio, 0 if none
    private boolean expanded;           // expand state

    public QuestionItem(String english, String pronunciation, String taiText, int soundResId) {
        this.english = english;
        this.pronunciation = pronunciation;
        this.taiText = taiText;
        this.soundResId = soundResId;
        this.expanded = false;
    }

    public String getEnglish() {
        return english;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTaiText() {
        return taiText;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Written by the adapter's toggleDetail, which follows every change with a full redraw.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
