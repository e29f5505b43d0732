/*
 * Holds one consonant's display data: the letter, its romanization, the sound text and the raw
 * audio resource id. TaiConsonantAdapter shows the first three as "letter = ", roman and
 * "[sound]", and plays the resource, where 0 means there is no sound.
 */
package com.zentero.learning_tai.consonant;

public class TaiConsonant {
    private final String letter;
    private final String roman;
    private final String soundText;
    private final int soundResId;

    public TaiConsonant(String letter,
                        String roman,
                        String soundText,
                        int soundResId) {
        this.letter = letter;
        this.roman = roman;
        this.soundText = soundText;
        this.soundResId = soundResId;
    }

    public String getLetter() {
        return letter;
    }

    public String getRoman() {
        return roman;
    }

    public String getSoundText() {
        return soundText;
    }

    public int getSoundResId() {
        return soundResId;
    }
}
