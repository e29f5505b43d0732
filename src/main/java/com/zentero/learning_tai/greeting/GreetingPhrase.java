/*
 * Holds one greeting entry: English text, pronunciation, Tai script and a raw sound resource id,
 * all fixed at construction. It also carries a mutable expanded flag that the list adapter flips
 * to show or hide the entry's details.
 */
package com.zentero.learning_tai.greeting;

public class GreetingPhrase {

    private final String english;
    private final String pronunciation;
    private final String taiText;

    // Berikan int langsung dari R.raw (atau 0 jika belum ada)
    private final int soundResId;

    /**
     * The only mutable field; it starts false and is changed by the adapter's toggle, so the open
     * state lives in the data rather than in the recycled row view.
     */
    private boolean expanded;

    public GreetingPhrase(String english, String pronunciation, String taiText, int soundResId) {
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

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
