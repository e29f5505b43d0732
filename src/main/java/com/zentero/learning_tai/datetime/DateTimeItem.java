/*
 * Holds one vocabulary entry: three fixed strings, a raw sound resource where 0 means none, and an
 * expanded flag that the adapter changes.
 */
package com.zentero.learning_tai.datetime;

public class DateTimeItem {

    private final String english;
    private final String pronunciation;
    private final String taiText;
    private final int soundResId; // 0 = no sound
    /**
     * The only field that changes after construction; keeping it on the item lets the expanded
     * state survive when rows are recycled and rebound.
     */
    private boolean expanded;

    public DateTimeItem(String english, String pronunciation, String taiText, int soundResId) {
        this.english = english;
        this.pronunciation = pronunciation;
        this.taiText = taiText;
        this.soundResId = soundResId;
        this.expanded = false;
    }

    public String getEnglish() { return english; }
    public String getPronunciation() { return pronunciation; }
    public String getTaiText() { return taiText; }
    public int getSoundResId() { return soundResId; }

    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
}
