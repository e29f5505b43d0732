/*
 * Immutable row data for one phrase, holding English, pronunciation and Tai strings plus a sound
 * resource id; ShoppingAdapter treats an id of 0 as having no clip.
 */
package com.zentero.learning_tai.shopping;

public class ShoppingItem {
    private final String english, pronunciation, tai;
    private final int soundResId;

    public ShoppingItem(String e, String p, String t, int s) {
        english = e;
        pronunciation = p;
        tai = t;
        soundResId = s;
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
}
