/*
 * Holds one number card's display text and sound resource, which are fixed at construction. It
 * also holds a mutable expanded flag that the list adapter toggles to show or hide the card's
 * details.
 */
package com.zentero.learning_tai.number;

public class TaiNumber {

    private final String taiDigit;
    private final String englishName;
    private final String numberValue;
    private final String pronunciation;
    private final String taiWord;
    private final int soundResId;

    /**
     * Starts false. The adapter clears this flag on every item before setting it on the tapped
     * one, so at most one card is open after a tap.
     */
    private boolean expanded;

    public TaiNumber(String taiDigit, String englishName, String numberValue, String pronunciation, String taiWord, int soundResId) {
        this.taiDigit = taiDigit;
        this.englishName = englishName;
        this.numberValue = numberValue;
        this.pronunciation = pronunciation;
        this.taiWord = taiWord;
        this.soundResId = soundResId;
        this.expanded = false;
    }

    public String getTaiDigit() {
        return taiDigit;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getNumberValue() {
        return numberValue;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTaiWord() {
        return taiWord;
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
