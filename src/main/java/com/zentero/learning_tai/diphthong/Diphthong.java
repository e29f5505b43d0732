/*
 * Holds the fixed text of one stacked-letter entry: a title, the first letter, the stacked letter,
 * the combined result letter, a description, a sound resource id, and whether the entry heads its
 * list. All fields are final and are set only by the constructor, so an entry never changes after
 * it is built.
 */
package com.zentero.learning_tai.diphthong;

public class Diphthong {
    private final String title;
    private final String firstLetter;
    private final String stackLetter;
    private final String resultLetter;
    private final String description;
    /**
     * 0 stands for no sound; the adapter then shows a "Coming soon" toast instead of playing.
     */
    private final int soundResId;
    /**
     * True only for the first entry of each list in the activity; the adapter shown binds header
     * entries exactly like the others.
     */
    private final boolean headerItem;

    public Diphthong(
            String title,
            String firstLetter,
            String stackLetter,
            String resultLetter,
            String description,
            int soundResId,
            boolean headerItem
    ) {
        this.title = title;
        this.firstLetter = firstLetter;
        this.stackLetter = stackLetter;
        this.resultLetter = resultLetter;
        this.description = description;
        this.soundResId = soundResId;
        this.headerItem = headerItem;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getStackLetter() {
        return stackLetter;
    }

    public String getResultLetter() {
        return resultLetter;
    }

    public String getDescription() {
        return description;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public boolean isHeaderItem() {
        return headerItem;
    }
}
