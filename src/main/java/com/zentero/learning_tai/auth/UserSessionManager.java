/*
 * Keeps the signed-in user's identity in a private SharedPreferences file so it persists across
 * app restarts. saveUser writes every field plus a logged-in flag, and getUser rebuilds an
 * AuthUser only while that flag is set. logout wipes the whole file, which also resets the flag.
 */
package com.zentero.learning_tai.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionManager {

    private static final String PREF_NAME = "learn_tai_user_session";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_PROVIDER = "provider";

    private final SharedPreferences preferences;

    public UserSessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() makes the values visible to readers in this process at once and writes them to disk
     * in the background.
     */
    public void saveUser(AuthUser user) {
        preferences.edit()
                .putBoolean(KEY_LOGGED_IN, true)
                .putString(KEY_USER_ID, user.getId())
                .putString(KEY_NAME, user.getName())
                .putString(KEY_EMAIL, user.getEmail())
                .putString(KEY_PHOTO, user.getPhotoUrl())
                .putString(KEY_PROVIDER, user.getProvider())
                .apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Returns null when no one is logged in. Otherwise a missing key falls back to an empty
     * string, to "Tai Learner" for the name or to "local" for the provider.
     */
    public AuthUser getUser() {
        if (!isLoggedIn()) {
            return null;
        }

        return new AuthUser(
                preferences.getString(KEY_USER_ID, ""),
                preferences.getString(KEY_NAME, "Tai Learner"),
                preferences.getString(KEY_EMAIL, ""),
                preferences.getString(KEY_PHOTO, ""),
                preferences.getString(KEY_PROVIDER, "local")
        );
    }

    /**
     * Clears every key in this file, not just the flag, so isLoggedIn then returns false and
     * getUser returns null.
     */
    public void logout() {
        preferences.edit().clear().apply();
    }
}
