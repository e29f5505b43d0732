/*
 * Keeps per-user learning progress in a private SharedPreferences file. For each module it stores
 * a set of completed item ids, a total item count, a stored percent and a stored learned-item
 * count. It also stores the last opened module, title and activity, a day streak, and a capped
 * daily action counter. Item-level calls (markItemCompleted, setModuleTotalItems) and bulk calls
 * (updateModuleProgress, completeModule) both write the stored percent and count, and never lower
 * them; only resetProgress, which clears everything, does. Getters return the larger of the stored
 * value and one recomputed from the completed set. Recording a new item, or a bulk update that
 * raises the percent, calls recordStudyActivity, which updates the streak and today's counter.
 */
package com.zentero.learning_tai.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentero.learning_tai.alphabet.ConsonantLearningActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LearningProgressManager {

    /**
     * Prefix for the per-user preferences file name; the sanitized user id is appended, so each
     * user id gets its own file.
     */
    private static final String PREF_PREFIX = "learn_tai_progress_";

    private static final String KEY_LAST_MODULE = "last_module";
    private static final String KEY_LAST_TITLE = "last_title";
    private static final String KEY_LAST_ACTIVITY = "last_activity";

    private static final String KEY_LAST_STUDY_DATE = "last_study_date";
    private static final String KEY_STREAK = "day_streak";
    private static final String KEY_TODAY_ACTIONS = "today_actions";
    private static final String KEY_TODAY_DATE = "today_date";

    /**
     * Daily goal: today's action counter stops rising here, and today's percent is measured
     * against it.
     */
    private static final int TODAY_TARGET = 10;

    public static final String MODULE_ALPHABET = "alphabet";
    public static final String MODULE_CONSONANTS = "consonants";
    public static final String MODULE_VOWELS = "vowels";
    public static final String MODULE_TONES = "tones";
    public static final String MODULE_COMBINED = "combined_consonants";
    public static final String MODULE_NUMBERS = "numbers";
    public static final String MODULE_STACKED = "stacked_sounds";

    public static final String MODULE_TIMES = "times";
    public static final String MODULE_COLOURS = "colours";
    public static final String MODULE_SYMBOLS = "symbols";

    public static final String MODULE_GREETING = "greeting";
    public static final String MODULE_QUESTION = "question";
    public static final String MODULE_CONVERSATION = "conversation";
    public static final String MODULE_FAMILY = "family";
    public static final String MODULE_SHOPPING = "shopping";

    /**
     * Modules counted by the aggregate getters; overall progress averages over all 15 entries, so
     * a module name missing here is still stored but never counted.
     */
    private static final String[] ALL_MODULES = {
            MODULE_ALPHABET,
            MODULE_CONSONANTS,
            MODULE_VOWELS,
            MODULE_TONES,
            MODULE_COMBINED,
            MODULE_NUMBERS,
            MODULE_STACKED,
            MODULE_TIMES,
            MODULE_COLOURS,
            MODULE_SYMBOLS,
            MODULE_GREETING,
            MODULE_QUESTION,
            MODULE_CONVERSATION,
            MODULE_FAMILY,
            MODULE_SHOPPING
    };

    /**
     * Backing store for every key this class uses; all writes use apply(), which updates the
     * in-memory values at once and writes to disk in the background.
     */
    private final SharedPreferences preferences;

    public LearningProgressManager(Context context, String userId) {
        // Null or blank ids fall back to "guest"; otherwise every character outside letters,
        // digits, underscore and hyphen becomes an underscore, e.g. "a.b@c" gives "a_b_c".
        String safeUserId = userId == null || userId.trim().isEmpty()
                ? "guest"
                : userId.replaceAll("[^a-zA-Z0-9_-]", "_");

        preferences = context.getSharedPreferences(
                PREF_PREFIX + safeUserId,
                Context.MODE_PRIVATE
        );

        // Zeroes today's counter at construction if the saved day is not today, so getters see a
        // fresh count after the day changes.
        resetTodayIfNeeded();
    }

    public LearningProgressManager(Context context) {
        this(context, "guest");
    }

    /**
     * Records one item as done and returns true only when that id was not already in the module's
     * completed set. A null or blank module or item id returns false with nothing written. The
     * last module, title and activity are saved even when the item was already done.
     */
    public boolean markItemCompleted(
            String moduleName,
            String itemId,
            String lessonTitle,
            String activityClassName,
            int totalItems
    ) {
        if (moduleName == null || moduleName.trim().isEmpty()) {
            return false;
        }

        if (itemId == null || itemId.trim().isEmpty()) {
            return false;
        }

        // Negative totals become 0; the total is saved first so the percent below is computed
        // against the current total.
        int safeTotal = Math.max(0, totalItems);
        setModuleTotalItems(moduleName, safeTotal);

        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place; the copy is what gets written back.
        Set<String> completedItems = new HashSet<>(
                preferences.getStringSet(
                        getCompletedKey(moduleName),
                        new HashSet<>()
                )
        );

        // The id is stored trimmed, while isItemCompleted looks the id up exactly as given.
        boolean wasNew = completedItems.add(itemId.trim());

        SharedPreferences.Editor editor = preferences.edit()
                .putString(KEY_LAST_MODULE, moduleName);

        if (lessonTitle != null) {
            editor.putString(KEY_LAST_TITLE, lessonTitle);
        }

        if (activityClassName != null) {
            editor.putString(KEY_LAST_ACTIVITY, activityClassName);
        }

        editor.apply();

        // A repeat of an already completed item stops here: the completed set, counts and streak
        // stay unchanged.
        if (!wasNew) {
            return false;
        }

        int completedCount = completedItems.size();
        // Example: 3 completed of 8 total gives 300 / 8 = 37 percent; a total of 0 gives 0.
        int percent = calculatePercent(completedCount, safeTotal);

        int oldPercent = preferences.getInt(getProgressKey(moduleName), 0);
        int oldItems = preferences.getInt(getItemsKey(moduleName), 0);

        // Stored percent and count keep their previous values when those are higher, e.g. 100 set
        // earlier by completeModule.
        preferences.edit()
                .putStringSet(getCompletedKey(moduleName), completedItems)
                .putInt(getProgressKey(moduleName), Math.max(oldPercent, percent))
                .putInt(getItemsKey(moduleName), Math.max(oldItems, completedCount))
                .apply();

        // Only new items count as study activity for the streak and today's counter.
        recordStudyActivity();
        return true;
    }

    /**
     * Saves a module's total item count, with negatives becoming 0. When the total changes and
     * items are already completed, it re-derives the stored percent and count from the completed
     * set. An unchanged total returns early without writing.
     */
    public void setModuleTotalItems(String moduleName, int totalItems) {
        if (moduleName == null || moduleName.trim().isEmpty()) {
            return;
        }

        int safeTotal = Math.max(0, totalItems);

        int oldTotal = preferences.getInt(getTotalKey(moduleName), 0);
        if (oldTotal == safeTotal) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit()
                .putInt(getTotalKey(moduleName), safeTotal);

        Set<String> completedItems = preferences.getStringSet(
                getCompletedKey(moduleName),
                null
        );

        // A smaller total can raise the computed percent: 5 completed with the total cut from 20
        // to 10 goes from 25 to 50. A larger total lowers it, and the max below then keeps the old
        // value.
        if (completedItems != null && !completedItems.isEmpty()) {
            int completedCount = completedItems.size();
            int percent = calculatePercent(completedCount, safeTotal);

            int oldPercent = preferences.getInt(getProgressKey(moduleName), 0);
            int oldItems = preferences.getInt(getItemsKey(moduleName), 0);

            editor.putInt(getProgressKey(moduleName), Math.max(oldPercent, percent))
                    .putInt(getItemsKey(moduleName), Math.max(oldItems, completedCount));
        }

        editor.apply();
    }

    /**
     * True only if the id is in the completed set exactly as given; a module with no set yet gives
     * false.
     */
    public boolean isItemCompleted(String moduleName, String itemId) {
        if (moduleName == null || itemId == null) {
            return false;
        }

        Set<String> completedItems = preferences.getStringSet(
                getCompletedKey(moduleName),
                null
        );

        return completedItems != null && completedItems.contains(itemId);
    }

    public int getModuleTotalItems(String moduleName) {
        if (moduleName == null) {
            return 0;
        }

        return preferences.getInt(getTotalKey(moduleName), 0);
    }

    /**
     * Bulk update for screens that report a percent and count directly. The percent is clamped to
     * 0..100 and the count to at least 0, and each is stored only if higher than what the getters
     * already report. The last module is always saved; title and activity only when non-null.
     */
    public void updateModuleProgress(
            String moduleName,
            int progressPercent,
            int learnedItems,
            String lessonTitle,
            String activityClassName
    ) {
        if (moduleName == null) {
            return;
        }

        int safeProgress = Math.max(0, Math.min(100, progressPercent));
        int safeItems = Math.max(0, learnedItems);

        // Old values come from the getters, which already include the completed-set figures, so a
        // bulk call never stores less than what is displayed.
        int oldProgress = getModuleProgress(moduleName);
        int oldItems = getModuleLearnedItems(moduleName);

        int finalProgress = Math.max(oldProgress, safeProgress);
        int finalItems = Math.max(oldItems, safeItems);

        SharedPreferences.Editor editor = preferences.edit()
                .putInt(getProgressKey(moduleName), finalProgress)
                .putInt(getItemsKey(moduleName), finalItems)
                .putString(KEY_LAST_MODULE, moduleName);

        if (lessonTitle != null) {
            editor.putString(KEY_LAST_TITLE, lessonTitle);
        }

        if (activityClassName != null) {
            editor.putString(KEY_LAST_ACTIVITY, activityClassName);
        }

        editor.apply();

        // Activity is counted only when the percent actually rises; repeating the same or a lower
        // value, or raising only the item count, leaves the streak and today's counter untouched.
        if (finalProgress > oldProgress) {
            recordStudyActivity();
        }
    }

    /**
     * Marks a module finished by reporting 100 percent with totalItems as the learned count; the
     * stored item total is not changed.
     */
    public void completeModule(
            String moduleName,
            int totalItems,
            String lessonTitle,
            String activityClassName
    ) {
        updateModuleProgress(
                moduleName,
                100,
                totalItems,
                lessonTitle,
                activityClassName
        );
    }

    /**
     * Returns the larger of the stored percent and one computed from the completed set size and
     * saved total. With no set, or a total of 0, the stored percent is returned as is.
     */
    public int getModuleProgress(String moduleName) {
        if (moduleName == null) {
            return 0;
        }

        int savedProgress = preferences.getInt(getProgressKey(moduleName), 0);

        Set<String> completedItems = preferences.getStringSet(
                getCompletedKey(moduleName),
                null
        );

        int totalItems = preferences.getInt(getTotalKey(moduleName), 0);

        if (completedItems == null || totalItems <= 0) {
            return savedProgress;
        }

        int completedCount = completedItems.size();
        int calculatedProgress = calculatePercent(completedCount, totalItems);

        return Math.max(savedProgress, calculatedProgress);
    }

    /**
     * Returns the larger of the stored count and the completed set size; the total is not used as
     * a cap.
     */
    public int getModuleLearnedItems(String moduleName) {
        if (moduleName == null) {
            return 0;
        }

        int savedItems = preferences.getInt(getItemsKey(moduleName), 0);

        Set<String> completedItems = preferences.getStringSet(
                getCompletedKey(moduleName),
                null
        );

        if (completedItems == null) {
            return savedItems;
        }

        return Math.max(savedItems, completedItems.size());
    }

    /**
     * Average percent over ALL_MODULES using integer division: modules at 100 and 50 with thirteen
     * at 0 give 150 / 15 = 10.
     */
    public int getOverallProgress() {
        if (ALL_MODULES.length == 0) {
            return 0;
        }

        int total = 0;

        for (String module : ALL_MODULES) {
            total += getModuleProgress(module);
        }

        return total / ALL_MODULES.length;
    }

    public int getTotalModules() {
        return ALL_MODULES.length;
    }

    /**
     * Counts modules whose effective percent, stored or computed, is at least 100.
     */
    public int getLessonsCompleted() {
        int completed = 0;

        for (String module : ALL_MODULES) {
            if (getModuleProgress(module) >= 100) {
                completed++;
            }
        }

        return completed;
    }

    /**
     * Sums learned item counts across every module in ALL_MODULES, whatever kind of content the
     * module holds.
     */
    public int getWordsLearned() {
        int words = 0;

        for (String module : ALL_MODULES) {
            words += getModuleLearnedItems(module);
        }

        return words;
    }

    /**
     * Updates the day streak and today's action counter; the reset runs first so a count from a
     * previous day is not carried into today.
     */
    private void recordStudyActivity() {
        resetTodayIfNeeded();

        String todayKey = getDateKey(new Date());
        String lastDate = preferences.getString(KEY_LAST_STUDY_DATE, "");
        int streak = preferences.getInt(KEY_STREAK, 0);

        // Runs only once per day; later calls on the same day only raise the action counter.
        if (!todayKey.equals(lastDate)) {
            int nextStreak;

            // Example: last study on the previous day with a streak of 4 gives 5; a gap of two or
            // more days, or no saved date, starts again at 1.
            if (wasYesterday(lastDate)) {
                nextStreak = streak + 1;
            } else {
                nextStreak = 1;
            }

            preferences.edit()
                    .putString(KEY_LAST_STUDY_DATE, todayKey)
                    .putInt(KEY_STREAK, nextStreak)
                    .apply();
        }

        // The counter stops at TODAY_TARGET, so the 11th action of a day still stores 10.
        int todayActions = preferences.getInt(KEY_TODAY_ACTIONS, 0);
        todayActions = Math.min(todayActions + 1, TODAY_TARGET);

        preferences.edit()
                .putInt(KEY_TODAY_ACTIONS, todayActions)
                .apply();
    }

    /**
     * Read-only: a stale stored streak is not rewritten here, and recordStudyActivity restarts it
     * at 1 on the next activity.
     */
    public int getDayStreak() {
        String lastDate = preferences.getString(KEY_LAST_STUDY_DATE, "");
        // A streak whose last study day is before yesterday is already broken.
        if (!getDateKey(new Date()).equals(lastDate) && !wasYesterday(lastDate)) {
            return 0;
        }
        return preferences.getInt(KEY_STREAK, 0);
    }

    /**
     * Resets the counter first if the day changed, so a value saved on an earlier day reads as 0.
     */
    public int getTodayActions() {
        resetTodayIfNeeded();
        return preferences.getInt(KEY_TODAY_ACTIONS, 0);
    }

    public int getTodayTarget() {
        return TODAY_TARGET;
    }

    /**
     * Example: 7 actions give 700 / 10 = 70; the cap keeps the result at 100 or below.
     */
    public int getTodayProgressPercent() {
        int actions = getTodayActions();
        int percent = actions * 100 / TODAY_TARGET;
        return Math.min(percent, 100);
    }

    /**
     * These defaults apply before anything has been recorded or after resetProgress.
     */
    public String getLastModule() {
        return preferences.getString(KEY_LAST_MODULE, MODULE_ALPHABET);
    }

    public String getLastTitle() {
        return preferences.getString(KEY_LAST_TITLE, "Tai Alphabet");
    }

    /**
     * Returns the stored activity class name, or the consonant learning activity's name when
     * nothing or a blank value is stored. A fixed set of names without a subpackage is rewritten
     * to the matching name inside a subpackage. Any other value is returned unchanged, so callers
     * must still handle names that do not resolve to a class.
     */
    public String getLastActivityClassName() {
        String value = preferences.getString(
                KEY_LAST_ACTIVITY,
                ConsonantLearningActivity.class.getName()
        );

        if (value == null || value.trim().isEmpty()) {
            return ConsonantLearningActivity.class.getName();
        }

        if (value.equals("com.zentero.learning_tai.ConsonantLearningActivity")) {
            return "com.zentero.learning_tai.alphabet.ConsonantLearningActivity";
        }

        if (value.equals("com.zentero.learning_tai.ConsonantActivity")) {
            return "com.zentero.learning_tai.consonant.ConsonantActivity";
        }

        if (value.equals("com.zentero.learning_tai.VowelsActivity")) {
            return "com.zentero.learning_tai.vowel.VowelsActivity";
        }

        if (value.equals("com.zentero.learning_tai.TaiToneActivity")) {
            return "com.zentero.learning_tai.tone.TaiToneActivity";
        }

        if (value.equals("com.zentero.learning_tai.CombineConsonantActivity")) {
            return "com.zentero.learning_tai.combined.CombineConsonantActivity";
        }

        if (value.equals("com.zentero.learning_tai.TaiNumberActivity")) {
            return "com.zentero.learning_tai.number.TaiNumberActivity";
        }

        if (value.equals("com.zentero.learning_tai.DiphthongActivity")) {
            return "com.zentero.learning_tai.diphthong.DiphthongActivity";
        }

        if (value.equals("com.zentero.learning_tai.DateTimeActivity")) {
            return "com.zentero.learning_tai.datetime.DateTimeActivity";
        }

        if (value.equals("com.zentero.learning_tai.TaiColorActivity")) {
            return "com.zentero.learning_tai.color.TaiColorActivity";
        }

        if (value.equals("com.zentero.learning_tai.TaiSymbolsActivity")) {
            return "com.zentero.learning_tai.symbol.TaiSymbolsActivity";
        }

        if (value.equals("com.zentero.learning_tai.GreetingIntroductionActivity")) {
            return "com.zentero.learning_tai.greeting.GreetingIntroductionActivity";
        }

        if (value.equals("com.zentero.learning_tai.QuestionActivity")) {
            return "com.zentero.learning_tai.question.QuestionActivity";
        }

        if (value.equals("com.zentero.learning_tai.ConversationActivity")) {
            return "com.zentero.learning_tai.conversation.ConversationActivity";
        }

        if (value.equals("com.zentero.learning_tai.FamilyActivity")) {
            return "com.zentero.learning_tai.family.FamilyActivity";
        }

        if (value.equals("com.zentero.learning_tai.ShoppingActivity")) {
            return "com.zentero.learning_tai.shopping.ShoppingActivity";
        }

        return value;
    }

    /**
     * Zeroes today's action counter and saves today as the counter's day when the saved day
     * differs; apart from resetProgress, this is the only reset of the daily counter.
     */
    private void resetTodayIfNeeded() {
        String todayKey = getDateKey(new Date());
        String savedDate = preferences.getString(KEY_TODAY_DATE, "");

        if (!todayKey.equals(savedDate)) {
            preferences.edit()
                    .putString(KEY_TODAY_DATE, todayKey)
                    .putInt(KEY_TODAY_ACTIONS, 0)
                    .apply();
        }
    }

    /**
     * Day keys are yyyyMMdd in the device's default time zone, and Locale.US keeps the digits
     * ASCII so equal days compare equal as strings. A new formatter is made on each call because
     * SimpleDateFormat is not thread-safe.
     */
    private String getDateKey(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdf.format(date);
    }

    /**
     * True only when the key equals the day before today; adding -1 to DAY_OF_YEAR rolls across
     * month and year ends, e.g. from the first of January back to the last day of December.
     */
    private boolean wasYesterday(String dateKey) {
        if (dateKey == null || dateKey.isEmpty()) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        String yesterdayKey = getDateKey(calendar.getTime());
        return yesterdayKey.equals(dateKey);
    }

    /**
     * Each per-module key is the module name behind a fixed prefix, with one prefix per kind of
     * value.
     */
    private String getProgressKey(String moduleName) {
        return "progress_" + moduleName;
    }

    private String getItemsKey(String moduleName) {
        return "items_" + moduleName;
    }

    private String getCompletedKey(String moduleName) {
        return "completed_" + moduleName;
    }

    private String getTotalKey(String moduleName) {
        return "total_" + moduleName;
    }

    /**
     * Rounds down with integer division. The count is clamped to 0..total so the result never
     * exceeds 100, and a total of 0 or less gives 0.
     */
    private int calculatePercent(int completedItems, int totalItems) {
        if (totalItems <= 0) {
            return 0;
        }

        int safeCompleted = Math.max(0, Math.min(completedItems, totalItems));
        return safeCompleted * 100 / totalItems;
    }

    /**
     * Clears every key in this user's file, including streak, daily counter and last lesson; files
     * for other user ids are untouched.
     */
    public void resetProgress() {
        preferences.edit().clear().apply();
    }
}
