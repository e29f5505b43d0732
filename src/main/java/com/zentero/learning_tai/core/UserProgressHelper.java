/*
 * Static helpers: one builds a LearningProgressManager for the session's current user, and one
 * computes an integer completion percent.
 */
package com.zentero.learning_tai.core;

import android.content.Context;

import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.UserSessionManager;

public class UserProgressHelper {

    private UserProgressHelper() {
        // Prevent object creation
    }

    /**
     * Returns LearningProgressManager for the currently logged-in user.
     *
     * If user is not logged in, it uses "guest".
     */
    public static LearningProgressManager getProgressManager(Context context) {
        UserSessionManager userSessionManager = new UserSessionManager(context);
        AuthUser user = userSessionManager.getUser();

        String userId = "guest";

        if (user != null && user.getId() != null && !user.getId().trim().isEmpty()) {
            userId = user.getId();
        }

        return new LearningProgressManager(context, userId);
    }

    /**
     * Rounds down with integer division: 3 of 8 gives 37. Counts are clamped to 0..total, and a
     * total of 0 or less gives 0.
     */
    public static int calculateProgress(int completedItems, int totalItems) {
        if (totalItems <= 0) {
            return 0;
        }

        int safeCompleted = Math.max(0, Math.min(completedItems, totalItems));
        return safeCompleted * 100 / totalItems;
    }
}
