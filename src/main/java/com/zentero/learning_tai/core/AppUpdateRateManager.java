/*
 * Asks Google Play whether a newer build is available and shows an update dialog if so. Otherwise,
 * or if the check fails, it may show a rate-the-app dialog. checkUpdateThenRate is the entry
 * point: control flows through handleUpdateInfo to either showUpdateAvailableDialog or
 * maybeShowRateDialog and then showRateDialog. openPlayStore is reached from the positive button
 * of either dialog. A private SharedPreferences file holds the first open time, the last prompt
 * time and two flags that stop rating prompts for good. Play answers asynchronously, so each step
 * first checks that the activity is neither finishing nor destroyed.
 */
package com.zentero.learning_tai.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zentero.learning_tai.R;

public final class AppUpdateRateManager {

    private static final String TAG = "AppUpdateRateManager";

    private static final String PREFS_NAME = "app_update_rate_preferences";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_LAST_RATE_PROMPT_TIME = "last_rate_prompt_time";
    private static final String KEY_RATE_COMPLETED = "rate_completed";
    private static final String KEY_RATE_NEVER_ASK = "rate_never_ask";

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The long literals keep the multiplication in long
     * arithmetic.
     */
    private static final long ONE_WEEK_MS = 7L * 24L * 60L * 60L * 1000L;

    private final AppCompatActivity activity;
    private final SharedPreferences preferences;
    private final AppUpdateManager appUpdateManager;

    public AppUpdateRateManager(AppCompatActivity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFS_NAME, AppCompatActivity.MODE_PRIVATE);
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkUpdateThenRate() {
        if (!isActivityUsable()) {
            return;
        }

        // The catch handles a synchronous throw and the failure listener handles an asynchronous
        // one. Both fall back to the rating prompt, so a failed update check never blocks it.
        try {
            appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(this::handleUpdateInfo)
                    .addOnFailureListener(e -> {
                        Log.w(TAG, "Unable to check Play Store update", e);
                        maybeShowRateDialog();
                    });
        } catch (Exception e) {
            Log.w(TAG, "Update check failed", e);
            maybeShowRateDialog();
        }
    }

    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (!isActivityUsable()) {
            return;
        }

        // A null result counts as "no update".
        boolean updateAvailable = appUpdateInfo != null
                && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;

        // When the update dialog shows, the rating prompt is skipped for this run.
        if (updateAvailable) {
            showUpdateAvailableDialog();
            return;
        }

        maybeShowRateDialog();
    }

    private void showUpdateAvailableDialog() {
        if (!isActivityUsable()) {
            return;
        }

        // The dialog cannot be cancelled, so the user must choose either update or later.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.app_update_available_title)
                .setMessage(R.string.app_update_available_message)
                .setCancelable(false)
                .setPositiveButton(R.string.app_update_button, (dialog, which) -> openPlayStore())
                .setNegativeButton(R.string.app_update_later_button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void maybeShowRateDialog() {
        if (!isActivityUsable()) {
            return;
        }

        boolean rateCompleted = preferences.getBoolean(KEY_RATE_COMPLETED, false);
        boolean rateNeverAsk = preferences.getBoolean(KEY_RATE_NEVER_ASK, false);

        // Either flag stops all future rating prompts.
        if (rateCompleted || rateNeverAsk) {
            return;
        }

        long now = System.currentTimeMillis();
        long firstOpenTime = preferences.getLong(KEY_FIRST_OPEN_TIME, 0L);

        // A zero time means this is the first run. The open time is recorded and the user is
        // prompted at once.
        if (firstOpenTime == 0L) {
            preferences.edit()
                    .putLong(KEY_FIRST_OPEN_TIME, now)
                    .apply();

            showRateDialog(now);
            return;
        }

        long lastRatePromptTime = preferences.getLong(KEY_LAST_RATE_PROMPT_TIME, 0L);

        // No prompt has been recorded yet, so the prompt shows without waiting.
        if (lastRatePromptTime == 0L) {
            showRateDialog(now);
            return;
        }

        // If the last prompt was at T, then T + 6 days gives false and T + 7 days gives true. A
        // clock set back before T gives a negative difference, so no prompt shows.
        boolean oneWeekHasPassed = now - lastRatePromptTime >= ONE_WEEK_MS;

        if (oneWeekHasPassed) {
            showRateDialog(now);
        }
    }

    private void showRateDialog(long currentTime) {
        if (!isActivityUsable()) {
            return;
        }

        // The time is saved before the dialog shows, so "later" also restarts the one-week wait.
        preferences.edit()
                .putLong(KEY_LAST_RATE_PROMPT_TIME, currentTime)
                .apply();

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setCancelable(false)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> {
                    // The flag is set as soon as the button is tapped, whether or not the user
                    // actually rates the app.
                    preferences.edit()
                            .putBoolean(KEY_RATE_COMPLETED, true)
                            .apply();

                    openPlayStore();
                })
                .setNegativeButton(R.string.rate_app_later, (dialog, which) -> dialog.dismiss())
                .setNeutralButton(R.string.rate_app_never, (dialog, which) -> {
                    preferences.edit()
                            .putBoolean(KEY_RATE_NEVER_ASK, true)
                            .apply();

                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Tries the market: URI first. If no app handles it, startActivity throws and the web listing
     * opens instead.
     */
    private void openPlayStore() {
        if (!isActivityUsable()) {
            return;
        }

        String packageName = activity.getPackageName();

        try {
            Intent marketIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
            );

            // These flags open the store in its own task instead of stacking it on this activity.
            marketIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            );

            activity.startActivity(marketIntent);
        } catch (Exception e) {
            Log.w(TAG, "Play Store app is unavailable. Opening web page.", e);

            Intent webIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            );

            activity.startActivity(webIntent);
        }
    }

    private boolean isActivityUsable() {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
