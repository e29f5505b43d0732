/*
 * Immutable entry of drawable id, name, age text and detail text, read by the list adapter when
 * binding a row.
 */
package com.zentero.learning_tai.main;

public class KruMorTai {
    /**
     * A drawable id, passed straight to setImageResource when bound.
     */
    private final int imageResId;
    private final String name;
    private final String ageOfYear;
    private final String detail;

    public KruMorTai(int imageResId, String name, String ageOfYear, String detail) {
        this.imageResId = imageResId;
        this.name = name;
        this.ageOfYear = ageOfYear;
        this.detail = detail;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getName() {
        return name;
    }

    public String getAgeOfYear() {
        return ageOfYear;
    }

    public String getDetail() {
        return detail;
    }
}
