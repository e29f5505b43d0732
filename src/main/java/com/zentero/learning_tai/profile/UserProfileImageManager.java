/*
 * Remembers a profile image URI per user id in a private SharedPreferences file. The key is a
 * fixed prefix plus a sanitized id. A blank or null id is ignored on save and remove and gives
 * null on read; a missing or blank stored value also gives null.
 */
package com.zentero.learning_tai.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class UserProfileImageManager {

    private static final String PREF_NAME = "user_profile_images";
    private static final String KEY_PREFIX = "profile_image_";

    private final SharedPreferences preferences;

    public UserProfileImageManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveProfileImage(String userId, Uri imageUri) {
        if (userId == null || userId.trim().isEmpty() || imageUri == null) {
            return;
        }

        preferences.edit()
                .putString(KEY_PREFIX + safeUserId(userId), imageUri.toString())
                .apply();
    }

    public Uri getProfileImage(String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            return null;
        }

        String imageUriText = preferences.getString(KEY_PREFIX + safeUserId(userId), null);
        if (imageUriText == null || imageUriText.trim().isEmpty()) {
            return null;
        }

        try {
            return Uri.parse(imageUriText);
        } catch (Exception ignored) {
            return null;
        }
    }

    public void removeProfileImage(String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }

        preferences.edit()
                .remove(KEY_PREFIX + safeUserId(userId))
                .apply();
    }

    /**
     * Replaces each character other than a letter, digit, underscore or hyphen with an underscore.
     * For example, "a.b@c" becomes "a_b_c", so ids such as "a.b" and "a_b" map to the same key.
     */
    private String safeUserId(String userId) {
        return userId.replaceAll("[^a-zA-Z0-9_-]", "_");
    }
}
