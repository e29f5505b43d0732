/*
 * Shows the signed-in learner's dashboard: name, sign-in provider, avatar, level, overall and
 * daily progress, statistics and a "continue learning" card, with each card opening a learning
 * screen. onCreate reads the session user and builds a LearningProgressManager keyed by that
 * user's id, and the load methods then read from these two objects into views found once in
 * findViews. The dashboard and avatar are loaded again in onResume and whenever AuthUserGuard
 * reports a valid user in onStart. Profile editing stages a name and photo change in fields shared
 * by the edit dialog, the document picker callback and the save path. The staged change is
 * committed to the session and to UserProfileImageManager only after the optional Firebase
 * display-name update succeeds.
 */
package com.zentero.learning_tai.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.alphabet.ConsonantLearningActivity;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.AuthUserGuard;
import com.zentero.learning_tai.auth.LoginActivity;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.consonant.ConsonantActivity;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.main.MainActivity;
import com.zentero.learning_tai.number.TaiNumberActivity;
import com.zentero.learning_tai.quiz.QuizActivity;
import com.zentero.learning_tai.reading.ReadingActivity;
import com.zentero.learning_tai.vowel.VowelsActivity;

public class UserDashboardActivity extends BaseActivity {

    private UserSessionManager sessionManager;

    /**
     * Read from the session in onCreate and replaced by a rebuilt copy after each profile save;
     * every loader takes name, provider, photo URL and id from here, so loaders return early while
     * it is null.
     */
    private AuthUser currentUser;

    private LearningProgressManager progressManager;

    private UserProfileImageManager profileImageManager;

    /**
     * Non-null only while the edit dialog exists; its dismiss listener sets this, the preview and
     * the name field back to null, so the picker callback and the save path check for null before
     * touching them.
     */
    private AlertDialog profileEditDialog;

    private ShapeableImageView profileEditPreview;

    private TextInputEditText profileEditName;

    /**
     * Staged photo change for the open dialog: picking sets the URI and clears the remove flag,
     * and removing does the reverse, so at most one is active; nothing is written until
     * applyProfileChangesLocally runs.
     */
    private Uri pendingProfileImageUri;

    private boolean pendingRemoveProfileImage = false;

    private ActivityResultLauncher<String[]> profileImagePicker;

    private ShapeableImageView imgProfile;

    private TextView txtUserName;
    private TextView txtLevel;
    private TextView txtLoginProvider;

    private ImageButton btnBack;
    private ImageButton btnSettings;

    private TextView txtProgressPercent;

    private TextView txtStreak;
    private TextView txtLessons;
    private TextView txtWords;

    private LinearProgressIndicator progressLearning;

    private TextView txtTodayGoal;
    private LinearProgressIndicator progressToday;

    private MaterialCardView cardContinueLearning;
    private ImageView imgContinueIcon;
    private TextView txtContinueTitle;
    private TextView txtContinueSubtitle;

    private MaterialCardView cardConsonants;
    private MaterialCardView cardVowels;
    private MaterialCardView cardNumbers;
    private MaterialCardView cardPhrases;
    private MaterialCardView cardQuiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw behind the status and navigation bars; setupSystemBars then adds the
        // bar sizes back as padding so the header and bottom content stay visible.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_user_dashboard);

        // Activity result launchers must be registered before the activity reaches STARTED, so
        // this runs first in onCreate, ahead of the early return for a missing user.
        setupProfileImagePicker();

        sessionManager = new UserSessionManager(this);

        currentUser = sessionManager.getUser();

        // Without a session user the login screen replaces this one and nothing below runs, so the
        // manager and view fields stay null; the guards in onResume and the load methods rely on
        // that.
        if (currentUser == null) {
            openLogin();
            return;
        }

        progressManager = new LearningProgressManager(this, currentUser.getId());
        profileImageManager = new UserProfileImageManager(this);

        setupSystemBars();

        findViews();
        setupClicks();
        loadDashboard();
        loadProfileImage();
        setupBannerAd();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the dashboard and avatar are reloaded each time AuthUserGuard
        // reports a valid Firebase user, in addition to the loads done in onCreate.
        checkCurrentUser();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads progress and the avatar each time the screen comes back to the front; the null
        // checks make this a no-op when onCreate returned early.
        if (progressManager != null) {
            loadDashboard();
        }

        if (profileImageManager != null && currentUser != null) {
            loadProfileImage();
        }
    }

    private void findViews() {
        imgProfile = findViewById(R.id.imgProfile);

        txtUserName = findViewById(R.id.txtUserName);
        txtLevel = findViewById(R.id.txtLevel);
        txtLoginProvider = findViewById(R.id.txtLoginProvider);

        btnBack = findViewById(R.id.btnBack);
        btnSettings = findViewById(R.id.btnSettings);

        txtProgressPercent = findViewById(R.id.txtProgressPercent);

        txtStreak = findViewById(R.id.txtStreak);
        txtLessons = findViewById(R.id.txtLessons);
        txtWords = findViewById(R.id.txtWords);

        progressLearning = findViewById(R.id.progressLearning);

        txtTodayGoal = findViewById(R.id.txtTodayGoal);
        progressToday = findViewById(R.id.progressToday);

        cardContinueLearning = findViewById(R.id.cardContinueLearning);
        imgContinueIcon = findViewById(R.id.imgContinueIcon);
        txtContinueTitle = findViewById(R.id.txtContinueTitle);
        txtContinueSubtitle = findViewById(R.id.txtContinueSubtitle);

        cardConsonants = findViewById(R.id.cardConsonants);
        cardVowels = findViewById(R.id.cardVowels);
        cardNumbers = findViewById(R.id.cardNumbers);
        cardPhrases = findViewById(R.id.cardPhrases);
        cardQuiz = findViewById(R.id.cardQuiz);
    }

    private void loadDashboard() {
        // Refresh order is profile, overall percent, statistics, daily goal, level, then the
        // continue card; each step reads the progress manager again rather than sharing values.
        if (currentUser == null || progressManager == null) {
            return;
        }

        loadProfile();
        loadOverallProgress();
        loadStatistics();
        loadTodayGoal();
        loadLevel();
        loadContinueLearning();
    }

    private void loadContinueLearning() {
        if (progressManager == null) {
            return;
        }

        String lastModule = progressManager.getLastModule();

        // With no recorded module yet the card describes the alphabet module, so a new user still
        // sees a title, icon and a progress line.
        if (TextUtils.isEmpty(lastModule)) {
            lastModule = "alphabet";
        }

        if (txtContinueTitle != null) {
            txtContinueTitle.setText(getModuleDisplayName(lastModule));
        }

        if (imgContinueIcon != null) {
            imgContinueIcon.setImageResource(getModuleIconRes(lastModule));
        }

        if (txtContinueSubtitle != null) {
            // The module percent is formatted into the continue_learning_progress string, for
            // example 35 for "vowels" fills that string with 35.
            int percent = progressManager.getModuleProgress(lastModule);
            txtContinueSubtitle.setText(getString(R.string.continue_learning_progress, percent));
        }
    }

    /**
     * Maps a stored module key to its label; keys are matched exactly and case-sensitively, and
     * any key not listed, including null, falls back to the Tai alphabet label.
     */
    private String getModuleDisplayName(String moduleKey) {
        if ("alphabet".equals(moduleKey)) {
            return getString(R.string.tai_alphabet);
        }

        if ("consonants".equals(moduleKey)) {
            return getString(R.string.consonants);
        }

        if ("vowels".equals(moduleKey)) {
            return getString(R.string.vowels);
        }

        if ("tones".equals(moduleKey)) {
            return getString(R.string.tones);
        }

        if ("combined_consonants".equals(moduleKey)) {
            // These two labels are stored with a line break, which is replaced by a space so the
            // title fits the card's single line.
            return getString(R.string.combined_consonants).replace("\n", " ");
        }

        if ("numbers".equals(moduleKey)) {
            return getString(R.string.numbers);
        }

        if ("stacked_sounds".equals(moduleKey)) {
            return getString(R.string.stacked_sounds).replace("\n", " ");
        }

        if ("times".equals(moduleKey)) {
            return getString(R.string.times);
        }

        if ("colours".equals(moduleKey)) {
            return getString(R.string.colours);
        }

        if ("symbols".equals(moduleKey)) {
            return getString(R.string.symbols);
        }

        if ("greeting".equals(moduleKey)) {
            return getString(R.string.greeting);
        }

        if ("question".equals(moduleKey)) {
            return getString(R.string.question);
        }

        if ("conversation".equals(moduleKey)) {
            return getString(R.string.conversation);
        }

        if ("family".equals(moduleKey)) {
            return getString(R.string.family);
        }

        if ("shopping".equals(moduleKey)) {
            return getString(R.string.shopping);
        }

        return getString(R.string.tai_alphabet);
    }

    /**
     * "alphabet" has no entry here, so it shares the default icon with any unknown key, while the
     * other fourteen keys match the label mapping above.
     */
    private int getModuleIconRes(String moduleKey) {
        if ("consonants".equals(moduleKey)) {
            return R.drawable.consonants_icon;
        }

        if ("vowels".equals(moduleKey)) {
            return R.drawable.vowels_icon;
        }

        if ("tones".equals(moduleKey)) {
            return R.drawable.tones_marker_icon;
        }

        if ("combined_consonants".equals(moduleKey)) {
            return R.drawable.combined_icon;
        }

        if ("numbers".equals(moduleKey)) {
            return R.drawable.number_icon;
        }

        if ("stacked_sounds".equals(moduleKey)) {
            return R.drawable.stacked_icon;
        }

        if ("times".equals(moduleKey)) {
            return R.drawable.times_icon;
        }

        if ("colours".equals(moduleKey)) {
            return R.drawable.color_icon;
        }

        if ("symbols".equals(moduleKey)) {
            return R.drawable.symbol_icon;
        }

        if ("greeting".equals(moduleKey)) {
            return R.drawable.greeting_icon;
        }

        if ("question".equals(moduleKey)) {
            return R.drawable.question_icon;
        }

        if ("conversation".equals(moduleKey)) {
            return R.drawable.conversation_icon;
        }

        if ("family".equals(moduleKey)) {
            return R.drawable.family_icon;
        }

        if ("shopping".equals(moduleKey)) {
            return R.drawable.shopping_icon;
        }

        return R.drawable.con_song_icon;
    }

    private void checkCurrentUser() {
        AuthUserGuard.checkUser(this, new AuthUserGuard.Callback() {
            @Override
            public void onUserValid(FirebaseUser firebaseUser) {
                // The callback can arrive after the user has left the screen; returning here keeps
                // it from updating views of an activity that is finishing or already destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Reloads from the cached session user, not from the FirebaseUser passed in, so
                // the dashboard text comes from what the session stores.
                loadDashboard();
                loadProfileImage();
            }

            @Override
            public void onCheckFailed(Exception error) {
            }
        });
    }

    private void loadProfile() {
        if (currentUser == null) {
            return;
        }

        String displayName = currentUser.getName();

        // An empty or null stored name is shown as the generic learner label instead of a blank
        // header.
        if (TextUtils.isEmpty(displayName)) {
            displayName = getString(R.string.tai_learner);
        }

        if (txtUserName != null) {
            txtUserName.setText(displayName);
        }

        if (txtLoginProvider != null) {
            String provider = currentUser.getProvider();

            // Provider strings are compared exactly; null or any value other than the three social
            // providers is labelled as an email account.
            if ("google".equals(provider)) {
                txtLoginProvider.setText(R.string.signed_in_google);
            } else if ("facebook".equals(provider)) {
                txtLoginProvider.setText(R.string.signed_in_facebook);
            } else if ("tiktok".equals(provider)) {
                txtLoginProvider.setText(R.string.signed_in_tiktok);
            } else {
                txtLoginProvider.setText(R.string.email_account);
            }
        }
    }

    private void setupProfileImagePicker() {
        profileImagePicker = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                uri -> {
                    // OpenDocument returns null when the user backs out of the picker, leaving any
                    // earlier staged choice in place.
                    if (uri == null) {
                        return;
                    }

                    // Tries to keep read access to the picked document across restarts; if the
                    // grant cannot be taken the URI is still staged and used for this session.
                    try {
                        getContentResolver().takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        );
                    } catch (Exception ignored) {
                    }

                    // A new pick cancels a staged removal, so the latest choice in the dialog wins
                    // when saving.
                    pendingProfileImageUri = uri;
                    pendingRemoveProfileImage = false;

                    if (profileEditPreview != null) {
                        try {
                            // Clearing the URI first makes ImageView reload even when the same URI
                            // is set again, since it skips a load when the URI is unchanged.
                            profileEditPreview.setImageURI(null);
                            profileEditPreview.setImageURI(pendingProfileImageUri);
                        } catch (Exception ignored) {
                        }
                    }
                }
        );
    }

    private void showSettingsMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);

        // Item ids 1 and 2 are the keys the click listener below switches on; the order values put
        // edit above logout.
        popupMenu.getMenu().add(
                0,
                1,
                0,
                getString(R.string.profile_edit)
        );

        popupMenu.getMenu().add(
                0,
                2,
                1,
                getString(R.string.logout)
        );

        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                showProfileEditDialog();
                return true;
            }

            if (item.getItemId() == 2) {
                logoutUser();
                return true;
            }

            return false;
        });

        popupMenu.show();
    }

    private void showProfileEditDialog() {
        if (currentUser == null) {
            return;
        }

        // Inflated with no parent because the dialog builder attaches the view; a fresh view is
        // built on each open.
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_edit_profile,
                null,
                false
        );

        // Stored in fields so the picker callback, the remove button and saveProfileEdit can reach
        // the views while the dialog is open.
        profileEditPreview = dialogView.findViewById(R.id.editProfileImage);
        profileEditName = dialogView.findViewById(R.id.editProfileName);

        MaterialButton btnChangePhoto = dialogView.findViewById(R.id.btnDialogChangePhoto);
        MaterialButton btnRemovePhoto = dialogView.findViewById(R.id.btnDialogRemovePhoto);

        // Each opening starts with no staged photo change, so a pick made for an earlier,
        // cancelled dialog is not saved.
        pendingProfileImageUri = null;
        pendingRemoveProfileImage = false;

        if (profileEditName != null) {
            profileEditName.setText(currentUser.getName());

            if (profileEditName.getText() != null) {
                // Puts the cursor after the current name so typing appends instead of inserting at
                // the start.
                profileEditName.setSelection(profileEditName.getText().length());
            }
        }

        loadProfileEditPreview();

        btnChangePhoto.setOnClickListener(v -> openProfileImagePicker());

        // Removal is only staged here and shown in the preview; the stored image is deleted only
        // when the save succeeds.
        btnRemovePhoto.setOnClickListener(v -> {
            pendingProfileImageUri = null;
            pendingRemoveProfileImage = true;

            showDefaultProfileImage(profileEditPreview);
        });

        // The positive button gets a null listener here and a real one in the show listener,
        // because a listener passed to the builder would close the dialog even when validation
        // fails.
        profileEditDialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.profile_edit)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, null)
                .create();

        // Buttons exist only after the dialog is shown, so the save handler is attached here; this
        // handler does not dismiss, leaving that to applyProfileChangesLocally.
        profileEditDialog.setOnShowListener(dialog -> {
            profileEditDialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(v -> saveProfileEdit());
        });

        // Runs on cancel, back press and after a successful save, dropping the view references and
        // any staged photo change so nothing from this dialog carries over.
        profileEditDialog.setOnDismissListener(dialog -> {
            profileEditPreview = null;
            profileEditName = null;
            profileEditDialog = null;
            pendingProfileImageUri = null;
            pendingRemoveProfileImage = false;
        });

        profileEditDialog.show();
    }

    private void loadProfileEditPreview() {
        if (profileEditPreview == null) {
            return;
        }

        // The preview uses the same priority as the header avatar: the locally stored image, then
        // the account photo URL through Glide, then the default icon.
        Uri localUri = null;

        if (profileImageManager != null && currentUser != null && !TextUtils.isEmpty(currentUser.getId())) {
            localUri = profileImageManager.getProfileImage(currentUser.getId());
        }

        if (localUri != null) {
            try {
                profileEditPreview.setImageURI(null);
                profileEditPreview.setImageURI(localUri);
                return;
            } catch (Exception ignored) {
            }
        }

        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPhotoUrl())) {
            try {
                Glide.with(this)
                        .load(currentUser.getPhotoUrl())
                        .placeholder(R.drawable.ic_profile)
                        .error(R.drawable.ic_profile)
                        .centerCrop()
                        .into(profileEditPreview);
                return;
            } catch (Exception ignored) {
            }
        }

        showDefaultProfileImage(profileEditPreview);
    }

    private void saveProfileEdit() {
        if (currentUser == null || profileEditName == null) {
            return;
        }

        // String.valueOf turns a null Editable into the text "null"; otherwise surrounding spaces
        // are removed, so "  Anna " is saved as "Anna".
        String newName = String.valueOf(profileEditName.getText()).trim();

        // A blank or all-space name keeps the dialog open with an error on the field instead of
        // saving.
        if (TextUtils.isEmpty(newName)) {
            profileEditName.setError(getString(R.string.enter_username));
            profileEditName.requestFocus();
            return;
        }

        // An unchanged name skips the Firebase call but still goes through the local apply, so a
        // staged photo change is saved without a network round trip.
        if (newName.equals(currentUser.getName())) {
            applyProfileChangesLocally(newName);
            return;
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // With no signed-in Firebase user the name is changed only in the local session.
        if (firebaseUser == null) {
            applyProfileChangesLocally(newName);
            return;
        }

        // Disabled while the update is in flight so repeated taps cannot send several requests;
        // the completion listener enables it again in both outcomes.
        if (profileEditDialog != null) {
            profileEditDialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(false);
        }

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(newName)
                .build();

        firebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(this, task -> {
                    if (profileEditDialog != null) {
                        profileEditDialog
                                .getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(true);
                    }

                    // On failure a message is shown and the dialog stays open with the staged
                    // photo change, so the user can retry or cancel.
                    if (!task.isSuccessful()) {
                        Toast.makeText(
                                this,
                                R.string.profile_update_failed,
                                Toast.LENGTH_LONG
                        ).show();
                        return;
                    }

                    applyProfileChangesLocally(newName);
                });
    }

    private void applyProfileChangesLocally(String newName) {
        if (currentUser == null) {
            return;
        }

        // Only the name changes; id, email, photo URL and provider are copied from the current
        // user into the new object, which is then saved to the session.
        AuthUser updatedUser = new AuthUser(
                currentUser.getId(),
                newName,
                currentUser.getEmail(),
                currentUser.getPhotoUrl(),
                currentUser.getProvider()
        );

        currentUser = updatedUser;

        if (sessionManager != null) {
            sessionManager.saveUser(updatedUser);
        }

        if (profileImageManager != null && !TextUtils.isEmpty(currentUser.getId())) {
            // A staged removal takes precedence over a staged URI; with neither staged the stored
            // image is left untouched.
            if (pendingRemoveProfileImage) {
                profileImageManager.removeProfileImage(currentUser.getId());
            } else if (pendingProfileImageUri != null) {
                profileImageManager.saveProfileImage(currentUser.getId(), pendingProfileImageUri);
            }
        }

        // Header name and avatar are refreshed from the updated user and stored image before the
        // dialog closes.
        loadProfile();
        loadProfileImage();

        // Dismissing must come after the photo step because the dismiss listener clears the staged
        // URI and remove flag.
        if (profileEditDialog != null && profileEditDialog.isShowing()) {
            profileEditDialog.dismiss();
        }

        Toast.makeText(
                this,
                R.string.profile_updated,
                Toast.LENGTH_SHORT
        ).show();
    }

    private void openProfileImagePicker() {
        if (profileImagePicker == null) {
            return;
        }

        // Limits the document picker to JPEG, PNG and WebP images.
        profileImagePicker.launch(new String[]{
                "image/jpeg",
                "image/png",
                "image/webp"
        });
    }

    private void loadProfileImage() {
        if (imgProfile == null || currentUser == null) {
            return;
        }

        // A locally stored image takes precedence over the account photo URL; without either, the
        // default icon is shown.
        if (profileImageManager != null && !TextUtils.isEmpty(currentUser.getId())) {
            Uri localUri = profileImageManager.getProfileImage(currentUser.getId());

            if (localUri != null) {
                showProfileImage(localUri);
                return;
            }
        }

        String photoUrl = currentUser.getPhotoUrl();

        if (!TextUtils.isEmpty(photoUrl)) {
            loadOnlineProfileImage(photoUrl);
            return;
        }

        showDefaultProfileImage();
    }

    private void loadOnlineProfileImage(String photoUrl) {
        if (imgProfile == null || TextUtils.isEmpty(photoUrl)) {
            showDefaultProfileImage();
            return;
        }

        try {
            // Glide loads the URL asynchronously and shows ic_profile while loading and if the
            // load fails; the catch covers errors thrown while the request is being set up.
            Glide.with(this)
                    .load(photoUrl)
                    .placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .centerCrop()
                    .into(imgProfile);
        } catch (Exception e) {
            showDefaultProfileImage();
        }
    }

    private void showProfileImage(Uri imageUri) {
        if (imgProfile == null || imageUri == null) {
            return;
        }

        try {
            // Cleared first so a replaced file behind the same URI is decoded again rather than
            // skipped as unchanged.
            imgProfile.setImageURI(null);
            imgProfile.setImageURI(imageUri);
        } catch (Exception e) {
            showDefaultProfileImage();

            Toast.makeText(
                    this,
                    R.string.unable_load_profile_photo,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void removeProfileImage() {
        if (currentUser == null || TextUtils.isEmpty(currentUser.getId())) {
            return;
        }

        if (profileImageManager == null) {
            return;
        }

        // Deletes the stored image at once, unlike the dialog's remove button, which only stages
        // it; the reload then falls back to the photo URL or the default icon.
        profileImageManager.removeProfileImage(currentUser.getId());
        loadProfileImage();

        Toast.makeText(
                this,
                R.string.profile_photo_removed,
                Toast.LENGTH_SHORT
        ).show();
    }

    private void showDefaultProfileImage() {
        showDefaultProfileImage(imgProfile);
    }

    /**
     * Clearing the URI before setting the resource removes any image a URI had loaded; a null
     * target, such as a closed dialog's preview, is ignored.
     */
    private void showDefaultProfileImage(ShapeableImageView targetImage) {
        if (targetImage == null) {
            return;
        }

        targetImage.setImageURI(null);
        targetImage.setImageResource(R.drawable.ic_profile);
    }

    private void loadOverallProgress() {
        if (progressManager == null) {
            return;
        }

        int overallProgress = progressManager.getOverallProgress();

        if (txtProgressPercent != null) {
            // The same value feeds the text and the bar, for example 45 shows "45%" and fills the
            // bar to 45.
            txtProgressPercent.setText(overallProgress + "%");
        }

        if (progressLearning != null) {
            progressLearning.setProgress(overallProgress);
        }
    }

    private void loadStatistics() {
        if (progressManager == null) {
            return;
        }

        int streak = progressManager.getDayStreak();
        int lessons = progressManager.getLessonsCompleted();
        int words = progressManager.getWordsLearned();

        if (txtStreak != null) {
            txtStreak.setText(String.valueOf(streak));
        }

        if (txtLessons != null) {
            txtLessons.setText(String.valueOf(lessons));
        }

        if (txtWords != null) {
            txtWords.setText(String.valueOf(words));
        }
    }

    private void loadTodayGoal() {
        if (progressManager == null) {
            return;
        }

        // Count and target are shown as text, for example 3 and 10 give "3 / 10", while the bar
        // uses the percent the manager computes.
        int todayActions = progressManager.getTodayActions();
        int todayTarget = progressManager.getTodayTarget();
        int todayPercent = progressManager.getTodayProgressPercent();

        if (txtTodayGoal != null) {
            txtTodayGoal.setText(todayActions + " / " + todayTarget);
        }

        if (progressToday != null) {
            progressToday.setProgress(todayPercent);
        }
    }

    private void loadLevel() {
        if (progressManager == null || txtLevel == null) {
            return;
        }

        int overallProgress = progressManager.getOverallProgress();

        int levelRes;

        // Bands are twenty points wide: 45 falls under 60 and shows level 3, exactly 20 moves to
        // level 2, and only 100 or more reaches level 6; any value below 20, negatives included,
        // is level 1.
        if (overallProgress < 20) {
            levelRes = R.string.beginner_level_1;
        } else if (overallProgress < 40) {
            levelRes = R.string.beginner_level_2;
        } else if (overallProgress < 60) {
            levelRes = R.string.beginner_level_3;
        } else if (overallProgress < 80) {
            levelRes = R.string.intermediate_level_4;
        } else if (overallProgress < 100) {
            levelRes = R.string.advanced_level_5;
        } else {
            levelRes = R.string.tai_master_level_6;
        }

        txtLevel.setText(levelRes);
    }

    private void goBackToHome() {
        Intent intent = new Intent(this, MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes screens
        // above it instead of stacking a new copy; finish removes the dashboard either way.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the home screen through the same path as the back button.
        goBackToHome();
    }

    private void setupClicks() {
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> goBackToHome());
        }

        // Tapping the avatar opens the same edit dialog as the settings menu entry.
        if (imgProfile != null) {
            imgProfile.setOnClickListener(v -> showProfileEditDialog());
        }

        if (btnSettings != null) {
            btnSettings.setOnClickListener(this::showSettingsMenu);
        }

        if (cardContinueLearning != null) {
            cardContinueLearning.setOnClickListener(v -> openLastLesson());
        }

        if (cardConsonants != null) {
            cardConsonants.setOnClickListener(v -> {
                startActivity(new Intent(this, ConsonantActivity.class));
            });
        }

        if (cardVowels != null) {
            cardVowels.setOnClickListener(v -> {
                startActivity(new Intent(this, VowelsActivity.class));
            });
        }

        if (cardNumbers != null) {
            cardNumbers.setOnClickListener(v -> {
                startActivity(new Intent(this, TaiNumberActivity.class));
            });
        }

        if (cardPhrases != null) {
            cardPhrases.setOnClickListener(v -> {
                startActivity(new Intent(this, ReadingActivity.class));
            });
        }

        if (cardQuiz != null) {
            cardQuiz.setOnClickListener(v -> {
                startActivity(new Intent(this, QuizActivity.class));
            });
        }
    }

    private void openLastLesson() {
        if (progressManager == null) {
            return;
        }

        // The last lesson is stored as a full class name and started by name within this app's
        // package.
        String lastActivity = progressManager.getLastActivityClassName();

        if (TextUtils.isEmpty(lastActivity)) {
            // With no recorded lesson the continue card opens consonant learning.
            startActivity(new Intent(this, ConsonantLearningActivity.class));
            return;
        }

        // A class name that does not resolve to a declared activity makes startActivity throw,
        // which falls back to consonant learning.
        try {
            Intent intent = new Intent();
            intent.setClassName(this, lastActivity);
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(this, ConsonantLearningActivity.class));
        }
    }

    private void logoutUser() {
        // Signs out of Firebase and clears the local session before leaving, so the login screen
        // starts with no signed-in user.
        FirebaseAuth.getInstance().signOut();

        if (sessionManager != null) {
            sessionManager.logout();
        }

        Intent intent = new Intent(this, LoginActivity.class);

        // CLEAR_TASK with NEW_TASK starts login in an empty task, so Back cannot return to this
        // dashboard or to screens opened before it.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );

        startActivity(intent);
        finish();
    }

    private void openLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);

        loginIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );

        startActivity(loginIntent);
        finish();
    }

    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        if (rootContent == null || topContainer == null) {
            return;
        }

        // Padding from the layout is captured once, so each inset pass sets base plus bar size
        // instead of adding to padding already increased by an earlier pass.
        int topLeft = topContainer.getPaddingLeft();
        int topTop = topContainer.getPaddingTop();
        int topRight = topContainer.getPaddingRight();
        int topBottom = topContainer.getPaddingBottom();

        int rootLeft = rootContent.getPaddingLeft();
        int rootTop = rootContent.getPaddingTop();
        int rootRight = rootContent.getPaddingRight();
        int rootBottom = rootContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(
                topContainer,
                (v, insets) -> {
                    // Only the header receives the status bar height, added to its top padding.
                    Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

                    v.setPadding(
                            topLeft,
                            topTop + statusBars.top,
                            topRight,
                            topBottom
                    );

                    return insets;
                }
        );

        ViewCompat.setOnApplyWindowInsetsListener(
                rootContent,
                (v, insets) -> {
                    // The root receives the navigation bar height at the bottom so the last cards
                    // are not covered by the bar.
                    Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                    v.setPadding(
                            rootLeft,
                            rootTop,
                            rootRight,
                            rootBottom + navigationBars.bottom
                    );

                    return insets;
                }
        );

        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(
                        getWindow(),
                        getWindow().getDecorView()
                );

        // Status bar icons are drawn light for the header behind them, while navigation bar icons
        // are drawn dark.
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(true);

        // Asks for insets now so the padding is set on first layout instead of waiting for the
        // next inset dispatch.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }
}
