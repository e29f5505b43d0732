/*
 * Holds one conversation entry: the English text, pronunciation, Tai text and a sound resource id,
 * where the adapter treats 0 as "no audio". Every field except expanded is final, and expanded
 * starts as false.
 */
package com.zentero.learning_tai.conversation;

public class ConversationItem {

    private final String english;
    private final String pronunciation;
    private final String tai;
    private final int soundResId;
    private boolean expanded;

    public ConversationItem(String english, String pronunciation, String tai, int soundResId) {
        this.english = english;
        this.pronunciation = pronunciation;
        this.tai = tai;
        this.soundResId = soundResId;
        this.expanded = false;
    }

    public String getEnglish() {
        return english;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTai() {
        return tai;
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
