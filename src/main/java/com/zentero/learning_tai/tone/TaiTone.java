/*
 * Immutable value for one tone card: the title, the tone symbol text, the pronunciation text and a
 * raw audio resource id that the adapter plays when the card is tapped.
 */
package com.zentero.learning_tai.tone;

public class TaiTone {
    private final String title;
    private final String symbol;
    private final String pronunciation;
    /**
     * A value of 0 makes the adapter show a Coming soon toast instead of playing anything.
     */
    private final int soundResId;

    public TaiTone(String title, String symbol, String pronunciation, int soundResId) {
        this.title = title;
        this.symbol = symbol;
        this.pronunciation = pronunciation;
        this.soundResId = soundResId;
    }

    public String getTitle() {
        return title;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public int getSoundResId() {
        return soundResId;
    }
}
