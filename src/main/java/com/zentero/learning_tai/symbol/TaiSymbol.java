/*
 * Holds one symbol's display strings and sound resource id, plus an expanded flag that
 * TaiSymbolAdapter sets to record which row shows its details.
 */
package com.zentero.learning_tai.symbol;

public class TaiSymbol {
    private final String symbol, pronunciation, taiText;
    private final int soundResId;
    /**
     * The only non-final field; it starts false, and TaiSymbolAdapter.toggleDetail leaves at most
     * one symbol in its list set to true.
     */
    private boolean expanded;

    public TaiSymbol(String symbol, String pronunciation, String taiText, int soundResId) {
        this.symbol = symbol;
        this.pronunciation = pronunciation;
        this.taiText = taiText;
        this.soundResId = soundResId;
        this.expanded = false;
    }

    public String getSymbol() {
        return symbol;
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

    public void setExpanded(boolean e) {
        expanded = e;
    }
}
