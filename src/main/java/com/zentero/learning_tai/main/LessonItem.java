package com.zentero.learning_tai.main;

/**
 * One tile of the home screen's lesson grid: its title and the drawable id of its icon.
 */
public class LessonItem {
    private final String title;
    private final int image;

    public LessonItem(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
