/*
 * Drives the registration screen under Robolectric, building a fresh activity after
 * AuthTestSupport.reset for each test. The register helper fills the three fields, clicks register
 * and idles the main looper, and can then check the error shown on one field. Later assertions
 * read the Firebase current user, the AuthUser stored by UserSessionManager, toasts, and the next
 * started activity. The Google tests depend on whether ShadowCredentialManager holds an account
 * when the button is clicked.
 */
package com.zentero.learning_tai.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.profile.UserDashboardActivity;
import com.zentero.learning_tai.shadows.ShadowCredentialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        // Reset runs before the activity is built, so the new activity starts from the state
        // AuthTestSupport leaves and not from whatever an earlier test signed in.
        AuthTestSupport.reset();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * An errorField of 0 skips the error check, and error is then ignored; the tests use this for
     * submissions that pass field validation.
     */
    private void register(String name, String email, String password, int errorField, int error) {
        ((EditText) activity.findViewById(R.id.editName)).setText(name);
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
        // Idling the main looper lets work posted by the click run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        if (errorField != 0) {
            // getError returns a CharSequence, so String.valueOf gives a comparable string; a
            // missing error becomes "null" and fails the match.
            assertEquals(activity.getString(error),
                    String.valueOf(((EditText) activity.findViewById(errorField)).getError()));
        }
    }

    @Test
    public void registerChecksFieldsRefusesATakenEmailAndSignsInWithTheTypedName() {
        // Each step fills one more field than the last, so the reported problem moves from name to
        // email to password; for example, a one-letter name passes the empty check but trips the
        // length rule.
        register("", "", "", R.id.editName, R.string.enter_name);
        register("A", "", "", R.id.editName, R.string.name_too_short);
        register("Nang Hom", "", "", R.id.editEmail, R.string.enter_email);
        register("Nang Hom", "hom@", "", R.id.editEmail, R.string.enter_valid_email);
        register("Nang Hom", "hom@example.com", "", R.id.editPassword, R.string.enter_password);
        register("Nang Hom", "hom@example.com", "abcde", R.id.editPassword, R.string.password_min_6);
        // None of the six invalid submissions may have signed anyone in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Pre-registering this email makes the next submission with it fail with a toast and leave
        // no session user.
        AuthTestSupport.register("ann@example.com", "Ann Lee");
        register("Nang Hom", "ann@example.com", "secret9", 0, 0);
        assertEquals(activity.getString(R.string.email_already_registered), ShadowToast.getTextOfLatestToast());
        assertNull(new UserSessionManager(activity).getUser());

        // A new email with a seven-character password passes every check; the typed name becomes
        // both the Firebase display name and the stored session name, and the screen moves to the
        // dashboard.
        register("Nang Hom", "hom@example.com", "secret9", 0, 0);
        assertEquals("Nang Hom", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        AuthUser saved = new UserSessionManager(activity).getUser();
        assertEquals("Nang Hom", saved.getName());
        assertEquals("hom@example.com", saved.getEmail());
        assertEquals("email", saved.getProvider());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginLinkGoesToTheLoginScreen() {
        activity.findViewById(R.id.txtLogin).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInShowsTheErrorWithoutAnAccountAndSignsUpWithOne() throws Exception {
        // With no Google account available, the click ends in a toast that names the exception,
        // and the button is enabled again afterwards.
        activity.findViewById(R.id.btnGoogle).performClick();
        // The wait ends as soon as a toast exists, instead of after a single idle of the looper.
        AuthTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoCredentialException"));
        assertTrue(activity.findViewById(R.id.btnGoogle).isEnabled());

        ShadowCredentialManager.addGoogleAccount("sai@example.com", "Sai Mong");

        activity.findViewById(R.id.btnGoogle).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity can still take it below to
        // build the dashboard.
        AuthTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        AuthUser saved = new UserSessionManager(activity).getUser();
        assertEquals("sai@example.com", saved.getEmail());
        assertEquals("google", saved.getProvider());
        // Building the dashboard from that intent shows that the Google account's display name
        // reaches the dashboard's user name view.
        UserDashboardActivity dashboard = Robolectric.buildActivity(UserDashboardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Sai Mong", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnGoogle).isEnabled());
    }
}
