/*
 * Robolectric tests of the learner dashboard, each starting from a reset auth state with the
 * learner Ann signed in and stored in the `user` field. Most tests reach the dashboard the way a
 * learner does, through the home screen's profile button, then check the figures it shows and
 * where its cards and buttons lead. The guard and logout tests check the same exit each time: a
 * login screen opened with FLAG_ACTIVITY_CLEAR_TASK, the dashboard finishing, and both the
 * Firebase user and the locally saved session cleared. The edit-profile test checks that a new
 * name and photo reach Firebase, the saved session and the home screen.
 */
package com.zentero.learning_tai.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.auth.AuthTestSupport;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.LoginActivity;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.consonant.ConsonantActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.main.MainActivity;
import com.zentero.learning_tai.number.TaiNumberActivity;
import com.zentero.learning_tai.quiz.QuizActivity;
import com.zentero.learning_tai.reading.ReadingActivity;
import com.zentero.learning_tai.vowel.VowelsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDashboardActivityTest {

    /**
     * Signed in fresh before every test; its uid keys the progress and profile-image stores, and
     * its display name is read back after the name is edited.
     */
    private FirebaseUser user;

    @Before
    public void setUp() {
        // Reset runs before sign-in so that each test begins from the same auth state rather than
        // whatever an earlier test left behind.
        AuthTestSupport.reset();
        user = AuthTestSupport.signIn(RuntimeEnvironment.getApplication(), "ann@example.com", "Ann Lee");
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or a subclass; any other view
     * type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities, so successive
     * calls check successive launches; if nothing was started, getComponent is called on null and
     * the test fails.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private UserDashboardActivity openFromHome() {
        // Goes through the home screen's profile button so the test also proves that tap targets
        // the dashboard, and builds the dashboard with that same intent so any extras it carries
        // arrive.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnProfile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserDashboardActivity.class.getName(), next.getComponent().getClassName());
        UserDashboardActivity dashboard = Robolectric.buildActivity(UserDashboardActivity.class, next).setup().get();
        // Runs the work the dashboard posted to the main looper during setup, so the views hold
        // their loaded values before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void profileButtonOpensDashboardOnlyForASignedInLearner() {
        openFromHome();

        // Signing out of Firebase alone is enough for the profile button to send a fresh home
        // screen to login instead, and afterwards no local session remains either.
        FirebaseAuth.getInstance().signOut();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnProfile).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertNull(new UserSessionManager(home).getUser());
    }

    @Test
    public void guardSendsABadSessionBackToLoginWithItsMessage() {
        // First case: the saved session names an id other than the signed-in Firebase user's uid,
        // which the guard reports as an invalid session.
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .saveUser(new AuthUser("someone-else", "Ann Lee", "ann@example.com", "", "email"));
        assertGuardSendsToLogin(R.string.session_invalid);

        // Second case: a valid sign-in followed by a Firebase sign-out, reported as an expired
        // session; third case: the account is deleted after sign-in.
        AuthTestSupport.signIn(RuntimeEnvironment.getApplication(), "bo@example.com", "Bo");
        FirebaseAuth.getInstance().signOut();
        assertGuardSendsToLogin(R.string.session_expired);

        AuthTestSupport.signIn(RuntimeEnvironment.getApplication(), "mo@example.com", "Mo");
        AuthTestSupport.deleteAccounts();
        assertGuardSendsToLogin(R.string.account_deleted);
    }

    private static void assertGuardSendsToLogin(int message) {
        // Built without an intent, so the guard is exercised directly on launch rather than
        // through the home screen.
        UserDashboardActivity dashboard = Robolectric.buildActivity(UserDashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dashboard.getString(message), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set whatever other flags the intent
        // carries.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(dashboard).getUser());
    }

    @Test
    public void dashboardShowsProgressAndItsCardsOpenTheirScreens() {
        // Two items are recorded as done in each of three modules, each with a total of 2, so
        // every module counts as complete.
        LearningProgressManager progress = new LearningProgressManager(RuntimeEnvironment.getApplication(), user.getUid());
        for (String module : new String[]{"consonants", "vowels", "numbers"}) {
            // Every item names TaiNumberActivity as its screen, and numbers is the last module
            // recorded, which is why the continue card later shows Numbers at 100 percent and
            // opens TaiNumberActivity.
            progress.markItemCompleted(module, "a", module, TaiNumberActivity.class.getName(), 2);
            progress.markItemCompleted(module, "b", module, TaiNumberActivity.class.getName(), 2);
        }

        UserDashboardActivity dashboard = openFromHome();

        assertEquals("Ann Lee", text(dashboard, R.id.txtUserName));
        assertEquals(dashboard.getString(R.string.email_account), text(dashboard, R.id.txtLoginProvider));
        assertEquals(dashboard.getString(R.string.beginner_level_2), text(dashboard, R.id.txtLevel));
        // The six recorded items show up as 6 words, 3 lessons and a daily goal of 6 / 10, whose
        // bar reads 60.
        assertEquals("20%", text(dashboard, R.id.txtProgressPercent));
        assertEquals(20, ((LinearProgressIndicator) dashboard.findViewById(R.id.progressLearning)).getProgress());
        assertEquals("1", text(dashboard, R.id.txtStreak));
        assertEquals("3", text(dashboard, R.id.txtLessons));
        assertEquals("6", text(dashboard, R.id.txtWords));
        assertEquals("6 / 10", text(dashboard, R.id.txtTodayGoal));
        assertEquals(60, ((LinearProgressIndicator) dashboard.findViewById(R.id.progressToday)).getProgress());
        assertEquals(dashboard.getString(R.string.numbers), text(dashboard, R.id.txtContinueTitle));
        assertEquals(dashboard.getString(R.string.continue_learning_progress, 100), text(dashboard, R.id.txtContinueSubtitle));

        // The two arrays are parallel: the card at index i must open the screen at index i. The
        // numbers card and the continue card both lead to TaiNumberActivity.
        int[] cards = {R.id.cardContinueLearning, R.id.cardConsonants, R.id.cardVowels, R.id.cardNumbers,
                R.id.cardPhrases, R.id.cardQuiz};
        Class<?>[] screens = {TaiNumberActivity.class, ConsonantActivity.class, VowelsActivity.class,
                TaiNumberActivity.class, ReadingActivity.class, QuizActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), started(dashboard));
        }

        // Back opens MainActivity explicitly and finishes the dashboard, rather than only
        // finishing it.
        dashboard.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.class.getName(), started(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void editProfileSavesTheNameRefusesAnEmptyOneAndChangesAndRemovesThePhoto() {
        UserDashboardActivity dashboard = openFromHome();

        // Tapping the photo opens the edit dialog; idling lets it show before ShadowDialog is
        // asked for the latest dialog.
        dashboard.findViewById(R.id.imgProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editProfileName);
        assertEquals("Ann Lee", name.getText().toString());
        // A name made only of spaces is refused: the field gets the enter_username error and the
        // positive button leaves the dialog open.
        name.setText("  ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(dashboard.getString(R.string.enter_username), String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());

        // Changing the photo starts an ACTION_OPEN_DOCUMENT picker for a result. The test
        // registers a stream for a content URI, backed by a bundled drawable, so the activity has
        // real bytes to read when the result arrives.
        dialog.findViewById(R.id.btnDialogChangePhoto).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://com.example.photos/ann.png");
        shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(photo,
                () -> dashboard.getResources().openRawResource(R.drawable.ic_google));
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        name.setText("Ann Hseng");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("Ann Hseng", user.getDisplayName());
        assertEquals("Ann Hseng", new UserSessionManager(dashboard).getUser().getName());
        assertEquals("Ann Hseng", text(dashboard, R.id.txtUserName));
        // A home screen built afterwards shows the new name, and its avatar drawable reports -1 as
        // its resource id, meaning it came from the picked image and not from a bundled drawable.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ann Hseng", text(home, R.id.txtProfileName));
        assertEquals(-1, profileImageResource(home.findViewById(R.id.viewProfile)));

        dashboard.findViewById(R.id.imgProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Removing the photo and saving clears the stored image for this uid, and the dashboard
        // falls back to the ic_profile drawable.
        dialog.findViewById(R.id.btnDialogRemovePhoto).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(new UserProfileImageManager(dashboard).getProfileImage(user.getUid()));
        assertEquals(R.drawable.ic_profile, profileImageResource(dashboard.findViewById(R.id.imgProfile)));
    }

    private static int profileImageResource(ImageView view) {
        // Robolectric records the resource id a drawable was loaded from, or -1 when it was built
        // some other way, for example from image bytes.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logoutSignsOutOfBothAndOpensLogin() {
        UserDashboardActivity dashboard = openFromHome();

        dashboard.findViewById(R.id.btnSettings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item whose id is 2, instead of tapping
        // through the popup's own views.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(dashboard).getUser());
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
    }
}
