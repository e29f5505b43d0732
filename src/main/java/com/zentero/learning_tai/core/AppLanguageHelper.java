/*
 * Switches the locale for the whole app through AppCompatDelegate, using the tag "en" or "shn".
 * isTai reports whether the current locale list starts with "shn", so an empty list counts as not
 * Tai.
 */
package com.zentero.learning_tai.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

public final class AppLanguageHelper {

    private AppLanguageHelper() {
    }

    public static void useEnglish() {
        AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags("en")
        );
    }

    public static void useTai() {
        AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags("shn")
        );
    }

    public static boolean isTai() {
        return AppCompatDelegate
                .getApplicationLocales()
                .toLanguageTags()
                .startsWith("shn");
    }
}
