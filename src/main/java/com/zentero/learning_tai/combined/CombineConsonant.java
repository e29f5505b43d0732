/*
 * Immutable value for one combined item on the list screen, holding the strings an adapter binds
 * and the raw sound id it plays, where 0 marks an item with no sound.
 */
package com.zentero.learning_tai.combined;

public class CombineConsonant {

    private final String example;
    private final String combined;
    private final String pronunciation;
    private final String type;

    // raw sound resource id. 0 means sound not ready yet.
    private final int soundResId;

    /**
     * Stores each value as given, without checks; a soundResId of 0 makes the adapter's sound
     * button show a "Coming soon" toast instead of playing.
     */
    public CombineConsonant(String example,
                            String combined,
                            String pronunciation,
                            String type,
                            int soundResId) {
        this.example = example;
        this.combined = combined;
        this.pronunciation = pronunciation;
        this.type = type;
        this.soundResId = soundResId;
    }

    public String getExample() {
        return example;
    }

    public String getCombined() {
        return combined;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getType() {
        return type;
    }

    public int getSoundResId() {
        return soundResId;
    }
}
