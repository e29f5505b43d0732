/*
 * Holds one colour entry for the lessons list: its English name, a pronunciation guide, the Tai
 * script, an ARGB colour value and a sound resource id, all fixed at construction. The only
 * mutable part is the expanded flag, which the adapter flips to show or hide the entry's details
 * row.
 */
package com.zentero.learning_tai.color;

public class TaiColor {

    private final String english;
    private final String pronunciation;
    private final String taiText;
    private final int color;
    private final int soundResId;

    private boolean expanded;

    public TaiColor(String english, String pronunciation, String taiText, int color, int soundResId) {
        this.english = english;
        this.pronunciation = pronunciation;
        this.taiText = taiText;
        this.color = color;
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

    public int getColor() {
        return color;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
