/*
 * Holds one immutable vocabulary entry: English text, pronunciation, Tai script and a raw sound
 * resource id. FamilyAdapter displays the three strings and plays the sound id, and shows a notice
 * instead when the id is 0.
 */
package com.zentero.learning_tai.family;

/* ===============================
   Family model
   =============================== */
public class FamilyItem {
    private final String english;
    private final String pronunciation;
    private final String tai;
    private final int soundResId; // 0 = no sound

    public FamilyItem(String english, String pronunciation, String tai, int soundResId) {
        this.english = english;
        this.pronunciation = pronunciation;
        this.tai = tai;
        this.soundResId = soundResId;
    }

    public String getEnglish() { return english; }
    public String getPronunciation() { return pronunciation; }
    public String getTai() { return tai; }

    public int getSoundResId() { return soundResId; }
}
