/*
 * Builds the app's home screen: a toolbar with a navigation drawer, a horizontal strip of eight
 * KruMorTai cards, a two-column grid of sixteen lessons, and a profile button and language
 * switcher whose contents follow the signed-in user and the app locale. onCreate finds the views
 * first, then wires each section, then starts the ads SDK, whose ready callback sets up the banner
 * and preloads an interstitial. Lesson taps go through handleLessonClick, which may show that
 * interstitial first and opens the lesson only after it closes, using pendingLessonPosition as the
 * hand-off. A rolling limit stored in SharedPreferences caps how many interstitials appear per
 * window. onResume refreshes the profile picture, name and language flag.
 */
package com.zentero.learning_tai.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.alphabet.ConsonantLearningActivity;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.LoginActivity;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.color.TaiColorActivity;
import com.zentero.learning_tai.combined.CombineConsonantActivity;
import com.zentero.learning_tai.consonant.ConsonantActivity;
import com.zentero.learning_tai.conversation.ConversationActivity;
import com.zentero.learning_tai.core.AppUpdateRateManager;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.datetime.DateTimeActivity;
import com.zentero.learning_tai.diphthong.DiphthongActivity;
import com.zentero.learning_tai.family.FamilyActivity;
import com.zentero.learning_tai.greeting.GreetingIntroductionActivity;
import com.zentero.learning_tai.more.AboutActivity;
import com.zentero.learning_tai.more.ContactActivity;
import com.zentero.learning_tai.more.MoreAppsActivity;
import com.zentero.learning_tai.more.SettingActivity;
import com.zentero.learning_tai.number.TaiNumberActivity;
import com.zentero.learning_tai.profile.UserDashboardActivity;
import com.zentero.learning_tai.profile.UserProfileImageManager;
import com.zentero.learning_tai.question.QuestionActivity;
import com.zentero.learning_tai.quiz.QuizActivity;
import com.zentero.learning_tai.reading.ReadingActivity;
import com.zentero.learning_tai.shopping.ShoppingActivity;
import com.zentero.learning_tai.symbol.TaiSymbolsActivity;
import com.zentero.learning_tai.tone.TaiToneActivity;
import com.zentero.learning_tai.vowel.VowelsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home activity; the ad fields and the limit helpers below form one small state machine that
 * decides whether a lesson tap opens directly or after an interstitial.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    // UI
    private TextView txtProfileName;
    private LinearLayout btnProfile;
    private LinearLayout btnLanguageContainer;
    private ShapeableImageView viewProfile;
    private ImageButton btnChangeLanguage;
    private TextView txtLanguageName;
    private View welcomeSplash;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private LinearLayout mainContent;
    private LinearLayout topContainer;
    private RecyclerView recyclerView;
    private LessonAdapter lessonAdapter;
    /**
     * Holds the lesson tiles in display order; the index of each entry is the same number
     * openLesson switches on, so the two must change together.
     */
    private final List<LessonItem> lessonList = new ArrayList<>();

    private AppUpdateRateManager appUpdateRateManager;

    private UserSessionManager sessionManager;
    private UserProfileImageManager profileImageManager;

    /**
     * One-shot ad: it is set only by a successful load and is cleared as soon as it shows, fails
     * to show or is rejected by the limit.
     */
    private InterstitialAd interstitialAd;
    /**
     * Blocks a second load request while one is in flight, since loadInterstitialAd can be reached
     * from several callbacks.
     */
    private boolean interstitialIsLoading = false;
    /**
     * True from just before show() until dismissal or failure; while true, lesson taps are
     * ignored.
     */
    private boolean interstitialIsShowing = false;

    /**
     * Counts lesson taps for this activity instance only; unlike the display limit, it is not
     * persisted and starts at zero on each new instance.
     */
    private int lessonClickCount = 0;
    private static final int INTERSTITIAL_CLICK_INTERVAL = 4;
    /**
     * -1 means no lesson is waiting behind an ad; any other value is the grid position to open
     * once the ad closes.
     */
    private int pendingLessonPosition = -1;
    /**
     * Persists the limit window across restarts, so closing and reopening the app does not reset
     * the number of ads already shown.
     */
    private SharedPreferences adLimitPreferences;
    private static final String AD_LIMIT_PREFS = "interstitial_limit_preferences";

    private static final String KEY_WINDOW_START =
            "window_start_time";

    private static final String KEY_AD_DISPLAY_COUNT =
            "ad_display_count";

    /**
     * With the 15-minute window below, at most 3 interstitials are shown per window, however often
     * the tap interval comes up.
     */
    private static final int MAX_INTERSTITIAL_PER_WINDOW = 3;
    /**
     * 15 × 60 × 1000 = 900,000 ms; the long suffixes keep the multiplication in long arithmetic.
     */
    private static final long INTERSTITIAL_WINDOW_MS = 15L * 60L * 1000L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lets content draw behind the status and navigation bars; setupSystemBars and
        // setupNavigationHeaderInsets then pad views by the bar sizes so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_main);

        sessionManager = new UserSessionManager(this);
        profileImageManager = new UserProfileImageManager(this);
        // Opened before any limit check runs, because canDisplayInterstitial treats a null
        // preferences object as "no limit".
        adLimitPreferences = getSharedPreferences(
                AD_LIMIT_PREFS,
                MODE_PRIVATE
        );

        // Every later setup reads the view fields, so this must run right after setContentView and
        // before them.
        findViews();
        updateLanguageFlag();

        if (btnLanguageContainer != null) {
            btnLanguageContainer.setOnClickListener(this::showLanguageMenu);
        }

        setupProfileButton();
        loadMainProfileImage();
        loadProfileName();
        setupKruMorTai();
        showWelcomeSplash();
        setupSystemBars();
        setupToolbarAndDrawer();
        setupNavigationHeaderInsets();
        setupLessonRecyclerView();
        setupNavigationDrawer();
        appUpdateRateManager =
                new AppUpdateRateManager(this);

        appUpdateRateManager.checkUpdateThenRate();
        // Banner and interstitial loads wait for the SDK's initialization callback instead of
        // running directly in onCreate.
        MobileAds.initialize(this, initializationStatus -> {
            setupBannerAd();

            loadInterstitialAd();
        });
    }
    /**
     * Fills the horizontal strip with eight fixed entries, each built from a drawable and three
     * string resources.
     */
    private void setupKruMorTai() {
        RecyclerView recyclerKruMorTai = findViewById(R.id.recyclerKruMorTai);

        recyclerKruMorTai.setLayoutManager(
                new LinearLayoutManager(
                        this,
                        RecyclerView.HORIZONTAL,
                        false
                )
        );

        recyclerKruMorTai.setNestedScrollingEnabled(false);
        // Also turns off nested scrolling on the lesson grid, which requires findViews to have run
        // before this method.
        recyclerView.setNestedScrollingEnabled(false);

        List<KruMorTai> kruMorTaiList = new ArrayList<>();

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_1,
                        getString(R.string.kru_1_name),
                        getString(R.string.kru_1_year),
                        getString(R.string.kru_1_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_2,
                        getString(R.string.kru_2_name),
                        getString(R.string.kru_2_year),
                        getString(R.string.kru_2_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_3,
                        getString(R.string.kru_3_name),
                        getString(R.string.kru_3_year),
                        getString(R.string.kru_3_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_4,
                        getString(R.string.kru_4_name),
                        getString(R.string.kru_4_year),
                        getString(R.string.kru_4_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_5,
                        getString(R.string.kru_5_name),
                        getString(R.string.kru_5_year),
                        getString(R.string.kru_5_bio)
                )
        );kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_6,
                        getString(R.string.kru_6_name),
                        getString(R.string.kru_6_year),
                        getString(R.string.kru_6_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_7,
                        getString(R.string.kru_7_name),
                        getString(R.string.kru_7_year),
                        getString(R.string.kru_7_bio)
                )
        );

        kruMorTaiList.add(
                new KruMorTai(
                        R.drawable.kru_mor_tai_8,
                        getString(R.string.kru_8_name),
                        getString(R.string.kru_8_year),
                        getString(R.string.kru_8_bio)
                )
        );

        // On tap, the four fields of the chosen entry are copied into intent extras, so the detail
        // screen needs nothing but the intent.
        KruMorTaiAdapter adapter =
                new KruMorTaiAdapter(
                        kruMorTaiList,
                        kruMorTai -> {
                            Intent intent = new Intent(
                                    this,
                                    KruMorTaiDetailActivity.class
                            );

                            intent.putExtra(
                                    KruMorTaiDetailActivity.EXTRA_IMAGE,
                                    kruMorTai.getImageResId()
                            );

                            intent.putExtra(
                                    KruMorTaiDetailActivity.EXTRA_NAME,
                                    kruMorTai.getName()
                            );

                            intent.putExtra(
                                    KruMorTaiDetailActivity.EXTRA_AGE_OF_YEAR,
                                    kruMorTai.getAgeOfYear()
                            );

                            intent.putExtra(
                                    KruMorTaiDetailActivity.EXTRA_DETAIL,
                                    kruMorTai.getDetail()
                            );

                            startActivity(intent);
                        }
                );

        recyclerKruMorTai.setAdapter(adapter);
    }
    /**
     * Opens the dashboard only when the local session and FirebaseAuth both report a signed-in
     * user; otherwise it goes to the login screen.
     */
    private void setupProfileButton() {
        if (btnProfile == null) {
            return;
        }

        btnProfile.setOnClickListener(view -> {
            try {
                boolean isSessionLoggedIn = sessionManager != null
                        && sessionManager.isLoggedIn();

                boolean hasFirebaseUser =
                        FirebaseAuth.getInstance().getCurrentUser() != null;

                Intent intent;

                if (isSessionLoggedIn && hasFirebaseUser) {
                    intent = new Intent(
                            MainActivity.this,
                            UserDashboardActivity.class
                    );
                } else {
                    // The session says logged in but Firebase has no user: the local session is
                    // cleared first, so the two do not disagree once login finishes.
                    if (isSessionLoggedIn && sessionManager != null) {
                        sessionManager.logout();
                    }

                    intent = new Intent(
                            MainActivity.this,
                            LoginActivity.class
                    );
                }

                startActivity(intent);

            } catch (Exception e) {
                Log.e(TAG, "Unable to open profile/login page", e);

                Toast.makeText(
                        MainActivity.this,
                        "Unable to open profile. Please try again.",
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }
    /**
     * Picks the avatar in priority order: a custom image saved locally for the user's id, then the
     * account photo URL, then the default icon. The default is set first so each early return
     * leaves a valid image in place.
     */
    private void loadMainProfileImage() {
        if (viewProfile == null) {
            return;
        }

        showGuestProfileImage();

        // Guests and sessions without a stored user keep the default icon set just above.
        if (sessionManager == null || !sessionManager.isLoggedIn()) {
            return;
        }

        AuthUser user = sessionManager.getUser();

        if (user == null) {
            return;
        }

        if (profileImageManager != null) {
            String userId = user.getId();

            // A blank or whitespace-only id is skipped, since it cannot key a stored image.
            if (userId != null && !userId.trim().isEmpty()) {
                Uri localProfileImageUri =
                        profileImageManager.getProfileImage(userId);

                if (localProfileImageUri != null) {
                    try {
                        // Clearing the URI first makes the view read the same URI again rather
                        // than skip it, which matters because this runs on every resume.
                        viewProfile.setImageURI(null);
                        viewProfile.setImageURI(localProfileImageUri);
                        return;
                    } catch (Exception e) {
                        // A failed local image falls through to the photo URL rather than
                        // returning.
                        Log.e(TAG, "Unable to load custom profile image", e);
                    }
                }
            }
        }

        String photoUrl = user.getPhotoUrl();

        if (photoUrl != null && !photoUrl.trim().isEmpty()) {
            loadGoogleProfileImage(photoUrl);
            return;
        }

        showGuestProfileImage();
    }

    /**
     * Loads a remote avatar with Glide, which shows the default icon while loading and also if the
     * load fails.
     */
    private void loadGoogleProfileImage(String photoUrl) {
        if (viewProfile == null) {
            return;
        }

        if (photoUrl == null || photoUrl.trim().isEmpty()) {
            showGuestProfileImage();
            return;
        }

        try {
            Glide.with(this)
                    .load(photoUrl)
                    .placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .centerCrop()
                    .into(viewProfile);
        } catch (Exception e) {
            Log.e(TAG, "Unable to load Google profile image", e);
            showGuestProfileImage();
        }
    }

    private void showGuestProfileImage() {
        if (viewProfile == null) {
            return;
        }

        // Resets the URI as well, so a later setImageURI with the same custom image is not
        // skipped.
        viewProfile.setImageURI(null);
        viewProfile.setImageResource(R.drawable.ic_profile);
    }

    /**
     * Pads the drawer header's root view by the status bar height so the header content starts
     * below the bar.
     */
    private void setupNavigationHeaderInsets() {
        if (navigationView == null || navigationView.getHeaderCount() == 0) {
            return;
        }

        View headerRoot = navigationView.getHeaderView(0)
                .findViewById(R.id.navHeaderRoot);

        if (headerRoot == null) {
            return;
        }

        // The XML padding is read once, outside the listener, so repeated inset dispatches add the
        // bar height to the base value instead of adding it again each time (top 16 + bar 24 stays
        // 40, not 64).
        int paddingLeft = headerRoot.getPaddingLeft();
        int paddingTop = headerRoot.getPaddingTop();
        int paddingRight = headerRoot.getPaddingRight();
        int paddingBottom = headerRoot.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(headerRoot, (view, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            view.setPadding(
                    paddingLeft,
                    paddingTop + statusBars.top,
                    paddingRight,
                    paddingBottom
            );

            return insets;
        });

        ViewCompat.requestApplyInsets(headerRoot);
    }
    /**
     * Shows the welcome overlay fully opaque for 1500 ms, then fades it out over 400 ms and
     * removes it from layout.
     */
    private void showWelcomeSplash() {
        if (welcomeSplash == null) {
            return;
        }

        // Kept non-clickable and non-focusable so the overlay does not take clicks or focus while
        // it is showing.
        welcomeSplash.setClickable(false);
        welcomeSplash.setFocusable(false);
        welcomeSplash.setVisibility(View.VISIBLE);
        welcomeSplash.setAlpha(1f);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The delayed task can run after the activity has been closed, so it checks the field
            // and the activity state before animating.
            if (welcomeSplash == null || isFinishing() || isDestroyed()) {
                return;
            }

            welcomeSplash.animate()
                    .alpha(0f)
                    .setDuration(400)
                    .withEndAction(() -> {
                        welcomeSplash.setVisibility(View.GONE);
                        welcomeSplash.setClickable(false);
                        welcomeSplash.setFocusable(false);
                        // Alpha goes back to 1 after the view is gone, so a later VISIBLE would
                        // show it fully opaque again.
                        welcomeSplash.setAlpha(1f);
                    })
                    .start();

        }, 1500);
    }

    /**
     * Every lookup may return null when the layout lacks that id; most methods that use these
     * fields check for null first.
     */
    private void findViews() {
        txtProfileName = findViewById(R.id.txtProfileName);
        btnProfile = findViewById(R.id.btnProfile);
        viewProfile = findViewById(R.id.viewProfile);

        btnLanguageContainer = findViewById(R.id.btnLanguageContainer);
        btnChangeLanguage = findViewById(R.id.btnChangeLanguage);
        txtLanguageName = findViewById(R.id.txtLanguageName);

        welcomeSplash = findViewById(R.id.welcomeSplash);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        mainContent = findViewById(R.id.mainContent);
        topContainer = findViewById(R.id.topContainer);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Shows the generic "profile" label unless a logged-in user has a non-blank name, which is
     * shown trimmed.
     */
    private void loadProfileName() {
        if (txtProfileName == null) {
            return;
        }

        txtProfileName.setText(getString(R.string.profile));

        if (sessionManager == null || !sessionManager.isLoggedIn()) {
            return;
        }

        AuthUser user = sessionManager.getUser();

        if (user == null) {
            return;
        }

        String userName = user.getName();

        if (userName != null && !userName.trim().isEmpty()) {
            txtProfileName.setText(userName.trim());
        }
    }

    /**
     * Hides the action bar's own title and shows the app name in the layout's title view, then
     * connects the drawer to the toolbar's menu button.
     */
    private void setupToolbarAndDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        if (txtToolbarTitle != null) {
            txtToolbarTitle.setText(R.string.app_name);
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(toggle);
        // Brings the toggle icon in line with the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Builds the lesson list and shows it in two columns; sixteen entries give eight rows.
     */
    private void setupLessonRecyclerView() {
        setupLessons();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Padding is not clipped, so the grid's items can scroll into its padding area.
        recyclerView.setHasFixedSize(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lessonAdapter = new LessonAdapter(
                lessonList,
                this::handleLessonClick
        );

        recyclerView.setAdapter(lessonAdapter);
    }

    /**
     * Clears first, so a repeated call rebuilds the list instead of adding a second copy of every
     * lesson.
     */
    private void setupLessons() {
        lessonList.clear();

        lessonList.add(new LessonItem(
                getString(R.string.alphabet),
                R.drawable.con_song_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.consonants),
                R.drawable.consonants_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.vowels),
                R.drawable.vowels_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.tones),
                R.drawable.tones_marker_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.combined_consonants),
                R.drawable.combined_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.numbers),
                R.drawable.number_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.stacked_sounds),
                R.drawable.stacked_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.times),
                R.drawable.times_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.colours),
                R.drawable.color_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.symbols),
                R.drawable.symbol_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.greeting),
                R.drawable.greeting_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.question),
                R.drawable.question_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.conversation),
                R.drawable.conversation_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.family),
                R.drawable.family_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.shopping),
                R.drawable.shopping_icon
        ));
        lessonList.add(new LessonItem(
                getString(R.string.practice_quiz),
                R.drawable.ic_quiz_practice
        ));
    }

    /**
     * Lesson tap entry point; out-of-range positions and taps during an ad are dropped.
     */
    private void handleLessonClick(int position) {
        if (position < 0 || position >= lessonList.size()) {
            return;
        }

        if (interstitialIsShowing) {
            return;
        }

        lessonClickCount++;

        // True on every fourth counted tap: with an interval of 4, taps 4, 8, 12 and so on
        // qualify, and taps 1 to 3 open the lesson directly.
        boolean shouldShowAd = lessonClickCount % INTERSTITIAL_CLICK_INTERVAL == 0;
        // This call can reset the stored window as a side effect when none exists or the old one
        // has run out.
        boolean allowedToShow = canDisplayInterstitial();

        if (shouldShowAd
                && allowedToShow
                && interstitialAd != null) {

            // The ad path stores the position and opens the lesson only when the ad is dismissed
            // or fails to show.
            pendingLessonPosition = position;
            showInterstitialAd();

        } else {
            openLesson(position);

            // When no ad is ready, the tap still opens the lesson and starts a load, so a later
            // fourth tap has an ad to show.
            if (interstitialAd == null
                    && allowedToShow) {
                loadInterstitialAd();
            }
        }
    }
    /**
     * Returns whether another interstitial fits in the current window. Starting or restarting the
     * window here resets the count to zero; otherwise it answers displayCount < 3.
     */
    private boolean canDisplayInterstitial() {
        if (adLimitPreferences == null) {
            return true;
        }

        long now = System.currentTimeMillis();

        long windowStartTime = adLimitPreferences.getLong(
                KEY_WINDOW_START,
                0L
        );

        int displayCount = adLimitPreferences.getInt(
                KEY_AD_DISPLAY_COUNT,
                0
        );

        // No limit window has been started yet.
        if (windowStartTime == 0L) {
            startNewInterstitialWindow(now);
            return true;
        }

        long elapsed = now - windowStartTime;

        // A negative elapsed time means the device clock moved back past the stored start; that
        // case also restarts the window rather than blocking ads until the clock catches up.
        boolean windowExpired = elapsed >= INTERSTITIAL_WINDOW_MS
                || elapsed < 0L;

        if (windowExpired) {
            startNewInterstitialWindow(now);
            return true;
        }

        // Example: window started at T with 3 displays recorded; at T + 10 min this returns false,
        // and at T + 15 min the window restarts and it returns true.
        return displayCount < MAX_INTERSTITIAL_PER_WINDOW;
    }

    /**
     * Writes a new start time and zero count together in one edit, applied asynchronously.
     */
    private void startNewInterstitialWindow(long startTime) {
        if (adLimitPreferences == null) {
            return;
        }

        adLimitPreferences.edit()
                .putLong(KEY_WINDOW_START, startTime)
                .putInt(KEY_AD_DISPLAY_COUNT, 0)
                .apply();
    }

    /**
     * Counts one shown ad. If the window is missing, expired or ahead of the clock, a new window
     * starts with this ad already counted as 1.
     */
    private void recordInterstitialDisplay() {
        if (adLimitPreferences == null) {
            return;
        }

        long now = System.currentTimeMillis();

        long windowStartTime = adLimitPreferences.getLong(
                KEY_WINDOW_START,
                0L
        );

        int displayCount = adLimitPreferences.getInt(
                KEY_AD_DISPLAY_COUNT,
                0
        );

        long elapsed = now - windowStartTime;

        boolean windowExpired = windowStartTime == 0L
                || elapsed >= INTERSTITIAL_WINDOW_MS
                || elapsed < 0L;

        if (windowExpired) {
            adLimitPreferences.edit()
                    .putLong(KEY_WINDOW_START, now)
                    .putInt(KEY_AD_DISPLAY_COUNT, 1)
                    .apply();

            return;
        }

        // The stored count never goes above the maximum, so it stays within 0 to 3.
        int newCount = Math.min(
                displayCount + 1,
                MAX_INTERSTITIAL_PER_WINDOW
        );

        adLimitPreferences.edit()
                .putInt(KEY_AD_DISPLAY_COUNT, newCount)
                .apply();

        Log.d(
                TAG,
                "Interstitial count: "
                        + newCount
                        + "/"
                        + MAX_INTERSTITIAL_PER_WINDOW
        );
    }
    /**
     * Preloads one interstitial if the limit allows and no ad is loaded, loading or showing, and
     * the activity is still alive.
     */
    private void loadInterstitialAd() {
        if (!canDisplayInterstitial()) {
            // Drops any ad already held, so a limit reached in the meantime also stops an ad
            // loaded earlier from showing.
            interstitialAd = null;

            Log.d(TAG, "Interstitial limit reached");

            return;
        }
        if (interstitialIsLoading
                || interstitialAd != null
                || interstitialIsShowing
                || isFinishing()
                || isDestroyed()) {
            return;
        }

        interstitialIsLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(
                            @NonNull InterstitialAd loadedAd
                    ) {
                        super.onAdLoaded(loadedAd);

                        interstitialIsLoading = false;
                        // The limit is checked again on arrival, since ads may have reached the
                        // cap while this request was loading; the ad is then thrown away.
                        if (!canDisplayInterstitial()) {
                            interstitialAd = null;

                            return;
                        }
                        interstitialAd = loadedAd;

                        Log.d(TAG, "Interstitial loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(
                            @NonNull LoadAdError loadAdError
                    ) {
                        super.onAdFailedToLoad(loadAdError);

                        // Both flags are cleared on failure, so the next tap that finds no ad
                        // starts a fresh load.
                        interstitialIsLoading = false;
                        interstitialAd = null;

                        Log.d(
                                TAG,
                                "Interstitial failed to load: "
                                        + loadAdError.getMessage()
                        );
                    }
                }
        );
    }

    /**
     * Shows the loaded ad for the stored lesson, or opens that lesson at once when the limit or a
     * missing ad rules the ad out.
     */
    private void showInterstitialAd() {
        if (pendingLessonPosition == -1) {
            return;
        }
        if (!canDisplayInterstitial()) {
            interstitialAd = null;

            openPendingLesson();

            return;
        }
        if (interstitialAd == null) {
            openPendingLesson();
            loadInterstitialAd();
            return;
        }

        // Set before show() so taps that arrive while the ad is opening are ignored by
        // handleLessonClick.
        interstitialIsShowing = true;

        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                        // The ad object is used only once; it is cleared and the display counted
                        // when the ad actually appears, not when show() is called.
                        interstitialAd = null;

                        recordInterstitialDisplay();

                        Log.d(TAG, "Interstitial displayed");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        interstitialIsShowing = false;

                        Log.d(TAG, "Interstitial dismissed");

                        // The lesson opens only after the ad closes, then the next ad is preloaded
                        // if the limit still allows one.
                        openPendingLesson();
                        if (canDisplayInterstitial()) {
                            loadInterstitialAd();
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            @NonNull AdError adError
                    ) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        interstitialAd = null;
                        interstitialIsShowing = false;

                        Log.d(
                                TAG,
                                "Interstitial failed to show: "
                                        + adError.getMessage()
                        );

                        // A failed show opens the lesson anyway, so the tap is never lost.
                        openPendingLesson();
                        if (canDisplayInterstitial()) {
                            loadInterstitialAd();
                        }

                    }
                }
        );

        interstitialAd.show(this);
    }

    /**
     * Clears the pending position before opening, so a second callback cannot open the same lesson
     * twice.
     */
    private void openPendingLesson() {
        if (pendingLessonPosition == -1) {
            return;
        }

        int positionToOpen = pendingLessonPosition;
        pendingLessonPosition = -1;

        openLesson(positionToOpen);
    }

    /**
     * Maps grid positions 0 to 15 to their screens in the same order as setupLessons; any other
     * value does nothing.
     */
    private void openLesson(int position) {
        Intent intent;

        switch (position) {
            case 0:
                intent = new Intent(MainActivity.this, ConsonantLearningActivity.class);
                break;
            case 1:
                intent = new Intent(MainActivity.this, ConsonantActivity.class);
                break;
            case 2:
                intent = new Intent(MainActivity.this, VowelsActivity.class);
                break;
            case 3:
                intent = new Intent(MainActivity.this, TaiToneActivity.class);
                break;
            case 4:
                intent = new Intent(MainActivity.this, CombineConsonantActivity.class);
                break;
            case 5:
                intent = new Intent(MainActivity.this, TaiNumberActivity.class);
                break;
            case 6:
                intent = new Intent(MainActivity.this, DiphthongActivity.class);
                break;
            case 7:
                intent = new Intent(MainActivity.this, DateTimeActivity.class);
                break;
            case 8:
                intent = new Intent(MainActivity.this, TaiColorActivity.class);
                break;
            case 9:
                intent = new Intent(MainActivity.this, TaiSymbolsActivity.class);
                break;
            case 10:
                intent = new Intent(MainActivity.this, GreetingIntroductionActivity.class);
                break;
            case 11:
                intent = new Intent(MainActivity.this, QuestionActivity.class);
                break;
            case 12:
                intent = new Intent(MainActivity.this, ConversationActivity.class);
                break;
            case 13:
                intent = new Intent(MainActivity.this, FamilyActivity.class);
                break;
            case 14:
                intent = new Intent(MainActivity.this, ShoppingActivity.class);
                break;
            case 15:
                intent = new Intent(MainActivity.this, QuizActivity.class);
                break;
            default:
                return;
        }

        startActivity(intent);
    }

    /**
     * Pads the top bar by the status bar height and the main content and drawer by the navigation
     * bar height, each added to padding read once from the layout.
     */
    private void setupSystemBars() {
        if (mainContent == null || topContainer == null) {
            return;
        }

        int topContainerPaddingLeft = topContainer.getPaddingLeft();
        int topContainerPaddingTop = topContainer.getPaddingTop();
        int topContainerPaddingRight = topContainer.getPaddingRight();
        int topContainerPaddingBottom = topContainer.getPaddingBottom();

        int mainContentPaddingLeft = mainContent.getPaddingLeft();
        int mainContentPaddingTop = mainContent.getPaddingTop();
        int mainContentPaddingRight = mainContent.getPaddingRight();
        int mainContentPaddingBottom = mainContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (view, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            view.setPadding(
                    topContainerPaddingLeft,
                    topContainerPaddingTop + statusBars.top,
                    topContainerPaddingRight,
                    topContainerPaddingBottom
            );

            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(mainContent, (view, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

            view.setPadding(
                    mainContentPaddingLeft,
                    mainContentPaddingTop,
                    mainContentPaddingRight,
                    mainContentPaddingBottom + navigationBars.bottom
            );

            return insets;
        });

        if (navigationView != null) {
            int navigationPaddingLeft = navigationView.getPaddingLeft();
            int navigationPaddingTop = navigationView.getPaddingTop();
            int navigationPaddingRight = navigationView.getPaddingRight();
            int navigationPaddingBottom = navigationView.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(navigationView, (view, insets) -> {
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                view.setPadding(
                        navigationPaddingLeft,
                        navigationPaddingTop,
                        navigationPaddingRight,
                        navigationPaddingBottom + navigationBars.bottom
                );

                return insets;
            });

            ViewCompat.requestApplyInsets(navigationView);
        }

        // Status bar icons are set for a dark background and navigation bar icons for a light one.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Asks for an inset pass now, so the padding is applied without waiting for the next
        // layout change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(mainContent);

        if (navigationView != null) {
            ViewCompat.requestApplyInsets(navigationView);
        }
    }

    /**
     * Each drawer item closes the drawer; Home only closes it, other known items also open their
     * screen, and unknown ids return false so the item is not shown as selected.
     */
    private void setupNavigationDrawer() {
        if (navigationView == null) {
            return;
        }

        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();

            if (itemId == R.id.nav_home) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }

            if (itemId == R.id.nav_beginner) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ConsonantLearningActivity.class));
                return true;
            }

            if (itemId == R.id.nav_reading) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ReadingActivity.class));
                return true;
            }

            if (itemId == R.id.nav_setting) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                return true;

            } else if (itemId == R.id.nav_about) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                return true;
            } else if (itemId == R.id.nav_contact) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ContactActivity.class));
                return true;
            } else if (itemId == R.id.nav_more_apps) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, MoreAppsActivity.class));
                return true;
            }

            drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        });
    }

    /**
     * Builds a two-item menu whose items are matched by their visible title, so the same string
     * resources must be used for adding and comparing.
     */
    private void showLanguageMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);

        popupMenu.getMenu().add(getString(R.string.language_english));
        popupMenu.getMenu().add(getString(R.string.language_tai));

        popupMenu.setOnMenuItemClickListener(item -> {
            String title = item.getTitle().toString();

            // An empty result means no app-specific locale is set, and the app follows the system
            // language.
            String currentLanguage = AppCompatDelegate.getApplicationLocales().toLanguageTags();

            if (title.equals(getString(R.string.language_english))) {
                // Switches to English only when another locale is set; with the system default or
                // an English tag already active, the choice changes nothing.
                if (!currentLanguage.isEmpty() && !currentLanguage.startsWith("en")) {
                    setAppLanguage("en");
                }

                return true;
            }

            if (title.equals(getString(R.string.language_tai))) {
                // Switches unless the current tags already start with "shn", including when no app
                // locale is set.
                if (!currentLanguage.startsWith("shn")) {
                    setAppLanguage("shn");
                }

                return true;
            }

            return false;
        });

        popupMenu.show();
    }

    /**
     * AppCompat stores the chosen locale list and recreates running activities so the new strings
     * and flag take effect.
     */
    private void setAppLanguage(String languageTag) {
        AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(languageTag)
        );
    }

    /**
     * Shows the Tai flag and name for any locale list starting with "shn", and the English ones
     * for everything else, including an empty list.
     */
    private void updateLanguageFlag() {
        if (btnChangeLanguage == null) {
            return;
        }

        String currentLanguage = AppCompatDelegate.getApplicationLocales().toLanguageTags();

        if (currentLanguage.startsWith("shn")) {
            btnChangeLanguage.setImageResource(R.drawable.flag_tai);

            if (txtLanguageName != null) {
                txtLanguageName.setText(R.string.language_tai);
            }
        } else {
            btnChangeLanguage.setImageResource(R.drawable.flag_english);

            if (txtLanguageName != null) {
                txtLanguageName.setText(R.string.language_english);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press goes on to the default back
        // handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume, so a profile changed or a login finished in another screen
        // shows up on return.
        loadMainProfileImage();
        loadProfileName();
        updateLanguageFlag();
    }

    @Override
    protected void onDestroy() {
        // Resets ad and pending-lesson state so callbacks that arrive after destruction have
        // nothing to show or open.
        interstitialAd = null;
        interstitialIsLoading = false;
        interstitialIsShowing = false;
        pendingLessonPosition = -1;

        super.onDestroy();
    }
}
