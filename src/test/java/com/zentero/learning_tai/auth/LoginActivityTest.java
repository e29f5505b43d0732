package com.zentero.learning_tai.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.main.MainActivity;
import com.zentero.learning_tai.profile.UserDashboardActivity;
import com.zentero.learning_tai.shadows.ShadowCredentialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // The reset comes before the activity is built, so no account or signed-in user is left
        // from an earlier test.
        AuthTestSupport.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Idling after the click lets the sign-in result reach the main thread before the test checks
     * errors, toasts or started activities.
     */
    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf turns a missing error into "null", so a field with no error fails the
     * comparison instead of throwing.
     */
    private void assertError(int field, int message) {
        assertEquals(activity.getString(message),
                String.valueOf(((EditText) activity.findViewById(field)).getError()));
    }

    @Test
    public void emailLoginChecksEachFieldThenSignsInAndOpensDashboard() {
        FirebaseUser user = AuthTestSupport.register("ann@example.com", "Ann Lee");

        // The checks run in this order: empty email, email without "@", empty password, then a
        // password under six characters ("abc12" has five). Each case stops before any sign-in,
        // which the null current user confirms.
        login("", "");
        assertError(R.id.editEmail, R.string.enter_email);
        login("ann.example.com", "");
        assertError(R.id.editEmail, R.string.enter_valid_email);
        login("ann@example.com", "");
        assertError(R.id.editPassword, R.string.enter_password);
        login("ann@example.com", "abc12");
        assertError(R.id.editPassword, R.string.password_min_6);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A wrong password and an unregistered address get the same message. The toast is reset
        // between the two so that the second assertion sees a new toast.
        login("ann@example.com", "wrong-password");
        assertEquals(activity.getString(R.string.email_password_incorrect), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        login("bob@example.com", AuthTestSupport.PASSWORD);
        assertEquals(activity.getString(R.string.email_password_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Success saves the session with provider "email", opens the dashboard and finishes the
        // login screen.
        login("ann@example.com", AuthTestSupport.PASSWORD);
        AuthUser saved = new UserSessionManager(activity).getUser();
        assertEquals(user.getUid(), saved.getId());
        assertEquals("Ann Lee", saved.getName());
        assertEquals("email", saved.getProvider());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The dashboard is built from the intent that was actually started, so the name it shows
        // comes from the saved session.
        UserDashboardActivity dashboard = Robolectric.buildActivity(UserDashboardActivity.class, next).setup().get();
        assertEquals("Ann Lee", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void homeIconGoesHome() {
        activity.findViewById(R.id.goMainAcivity).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The dialog validates the address the same way the login form does. An unregistered address
     * gets a failure toast, and the dialog stays open with its button enabled again for another
     * try.
     */
    @Test
    public void forgotPasswordChecksTheAddressAndSendsOnlyForARegisteredEmail() {
        AuthTestSupport.register("ann@example.com", "Ann Lee");
        activity.findViewById(R.id.txtForgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = AuthTestSupport.findEditText(dialog.getWindow().getDecorView());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.enter_email), String.valueOf(field.getError()));
        field.setText("ann");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.enter_valid_email), String.valueOf(field.getError()));

        field.setText("bob@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.reset_email_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // For a registered address the dialog closes, a confirmation dialog names the address, and
        // the address is copied into the login screen's email field.
        field.setText("ann@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reset_email_sent_message, "ann@example.com"),
                ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        assertEquals("ann@example.com", ((EditText) activity.findViewById(R.id.editEmail)).getText().toString());
    }

    @Test
    public void googleSignInShowsTheErrorWithoutAnAccountAndSignsInWithOne() throws Exception {
        // The button is disabled while the request runs. idleUntil polls because the credential
        // result arrives from another thread.
        activity.findViewById(R.id.btnGoogle).performClick();
        assertFalse(activity.findViewById(R.id.btnGoogle).isEnabled());
        AuthTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the toast is compared, because the message can carry more detail after
        // that sentence.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Google account is available."));
        assertTrue(activity.findViewById(R.id.btnGoogle).isEnabled());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // With one account on the device, sign-in completes and a session is saved with provider
        // "google" and the Firebase uid. The dashboard then labels the login as Google.
        ShadowCredentialManager.addGoogleAccount("kham@example.com", "Kham Hseng");
        activity.findViewById(R.id.btnGoogle).performClick();
        AuthTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        AuthUser saved = new UserSessionManager(activity).getUser();
        assertEquals("kham@example.com", saved.getEmail());
        assertEquals("google", saved.getProvider());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), saved.getId());
        UserDashboardActivity dashboard = Robolectric.buildActivity(UserDashboardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Kham Hseng", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(activity.getString(R.string.signed_in_google),
                ((TextView) dashboard.findViewById(R.id.txtLoginProvider)).getText().toString());
    }
}
