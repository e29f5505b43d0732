/*
 * Lets a new user create an account either with name, email and password through Firebase
 * Authentication or with a Google ID token exchanged for a Firebase credential. Both paths disable
 * their button while the request runs and clear the locally stored session on any failure. On
 * success both lead to one method that builds an AuthUser from the Firebase user, stores it
 * through UserSessionManager and replaces this screen with the dashboard. onCreate creates the
 * managers before setupClicks wires the buttons, because the click handlers use those managers
 * directly.
 */
package com.zentero.learning_tai.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.profile.UserDashboardActivity;

public class RegisterActivity extends BaseActivity {

    private TextInputEditText editName;
    private TextInputEditText editEmail;
    private TextInputEditText editPassword;

    private MaterialButton btnRegister;
    private ImageButton btnGoogle;
    private ImageButton btnFacebook;
    private ImageButton btnTikTok;
    private TextView txtLogin;

    /**
     * Local copy of the signed-in user; it is cleared after each failed attempt and written only
     * after a successful one.
     */
    private UserSessionManager sessionManager;
    private GoogleAuthManager googleAuthManager;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        sessionManager = new UserSessionManager(this);
        googleAuthManager = new GoogleAuthManager(this);
        firebaseAuth = FirebaseAuth.getInstance();

        // findViews must run before setupClicks, because each listener is attached only to a view
        // reference that was found and is non-null.
        findViews();
        setupClicks();
    }

    private void findViews() {
        editName = findViewById(R.id.editName);
        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);

        btnRegister = findViewById(R.id.btnRegister);
        btnGoogle = findViewById(R.id.btnGoogle);
        txtLogin = findViewById(R.id.txtLogin);
    }

    private void setupClicks() {
        if (btnRegister != null) {
            btnRegister.setOnClickListener(view -> registerWithEmail());
        }

        if (txtLogin != null) {
            txtLogin.setOnClickListener(view -> {
                // Finishing here keeps Register and Login from stacking on the back stack when the
                // user switches between them.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            });
        }

        if (btnGoogle != null) {
            btnGoogle.setOnClickListener(view -> registerWithGoogle());
        }

        if (btnFacebook != null) {
            btnFacebook.setOnClickListener(view -> loginWithFacebook());
        }

        if (btnTikTok != null) {
            btnTikTok.setOnClickListener(view -> loginWithTikTok());
        }
    }

    /**
     * Validates the fields in a fixed order and stops at the first failure, putting the error on
     * that field and focusing it; Firebase is called only when every check passes. Old errors are
     * cleared first so a message from an earlier attempt does not stay on a field that is now
     * valid.
     */
    private void registerWithEmail() {
        String name = String.valueOf(editName.getText()).trim();
        String email = String.valueOf(editEmail.getText()).trim();
        // The password is trimmed too, so surrounding spaces are dropped before the length check
        // and before the create call; for example "  abc12 " becomes "abc12", five characters, and
        // is rejected.
        String password = String.valueOf(editPassword.getText()).trim();

        editName.setError(null);
        editEmail.setError(null);
        editPassword.setError(null);

        if (TextUtils.isEmpty(name)) {
            editName.setError(getString(R.string.enter_name));
            editName.requestFocus();
            return;
        }

        // A single character such as "A" is rejected; two or more characters pass.
        if (name.length() < 2) {
            editName.setError(getString(R.string.name_too_short));
            editName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(email)) {
            editEmail.setError(getString(R.string.enter_email));
            editEmail.requestFocus();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.setError(getString(R.string.enter_valid_email));
            editEmail.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            editPassword.setError(getString(R.string.enter_password));
            editPassword.requestFocus();
            return;
        }

        if (password.length() < 6) {
            editPassword.setError(getString(R.string.password_min_6));
            editPassword.requestFocus();
            return;
        }

        // Disabled to block a second submission while the request is in flight; the callback
        // re-enables it first, whatever the outcome.
        btnRegister.setEnabled(false);

        // Firebase creates the account.
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    btnRegister.setEnabled(true);

                    // Any failure clears the stored session. An email that is already in use gets
                    // its own message; other errors show the exception's message, or the fallback
                    // text when there is no exception or no message.
                    if (!task.isSuccessful()) {
                        sessionManager.logout();
                        if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                            Toast.makeText(this, getString(R.string.email_already_registered), Toast.LENGTH_LONG).show();
                            return;
                        }

                        String fallbackMessage = getString(R.string.unable_create_account);
                        String message = task.getException() != null && task.getException().getMessage() != null
                                ? task.getException().getMessage()
                                : fallbackMessage;
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A successful create also signs the new user in, so a current user is
                    // expected here; the null branch handles the case where there is none.
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    if (firebaseUser == null) {
                        sessionManager.logout();
                        Toast.makeText(this, getString(R.string.unable_load_new_account), Toast.LENGTH_LONG).show();
                        return;
                    }

                    UserProfileChangeRequest profileRequest = new UserProfileChangeRequest.Builder()
                            .setDisplayName(name)
                            .build();

                    // The result of the profile update is not checked, so the dashboard opens
                    // either way. The typed name is passed in directly, so the stored session name
                    // does not depend on the update succeeding.
                    firebaseUser.updateProfile(profileRequest)
                            .addOnCompleteListener(updateTask -> saveFirebaseUserAndOpenDashboard(firebaseUser, name, "email"));
                });
    }

    /**
     * Gets a Google ID token through GoogleAuthManager, turns it into a Firebase credential and
     * signs in with it. The button stays disabled from the request until one of the callbacks
     * re-enables it.
     */
    private void registerWithGoogle() {
        if (googleAuthManager == null) {
            Toast.makeText(this, getString(R.string.google_login_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        btnGoogle.setEnabled(false);
        googleAuthManager.signIn(new GoogleAuthManager.GoogleAuthListener() {
            @Override
            public void onSuccess(AuthUser user, String idToken) {
                // Without a token no credential can be built, so the flow stops here and the
                // button is re-enabled.
                if (TextUtils.isEmpty(idToken)) {
                    btnGoogle.setEnabled(true);
                    Toast.makeText(RegisterActivity.this, getString(R.string.google_token_invalid), Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the ID token is used; the access-token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
                firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener(RegisterActivity.this, task -> {
                            btnGoogle.setEnabled(true);

                            if (!task.isSuccessful()) {
                                sessionManager.logout();
                                String fallbackMessage = getString(R.string.firebase_google_auth_failed);
                                String message = task.getException() != null && task.getException().getMessage() != null
                                        ? task.getException().getMessage()
                                        : fallbackMessage;
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                                return;
                            }

                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                            if (firebaseUser == null) {
                                sessionManager.logout();
                                Toast.makeText(RegisterActivity.this, getString(R.string.unable_load_google_account), Toast.LENGTH_LONG).show();
                                return;
                            }

                            // A Google account without a display name falls back to the default
                            // learner name.
                            String displayName = firebaseUser.getDisplayName();
                            if (TextUtils.isEmpty(displayName)) {
                                displayName = getString(R.string.tai_learner);
                            }
                            saveFirebaseUserAndOpenDashboard(firebaseUser, displayName, "google");
                        });
            }

            @Override
            public void onError(String message) {
                btnGoogle.setEnabled(true);
                // An empty or null message from the manager is replaced by the generic Google
                // sign-in failure text.
                String errorMessage = TextUtils.isEmpty(message) ? getString(R.string.google_signin_failed) : message;
                Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared end point of both sign-up paths. A null email or photo becomes an empty string and an
     * empty name becomes the default learner name, so the stored AuthUser holds none of those
     * nulls; provider records which path was used ("email" or "google").
     */
    private void saveFirebaseUserAndOpenDashboard(FirebaseUser firebaseUser, String displayName, String provider) {
        String safeName = TextUtils.isEmpty(displayName) ? getString(R.string.tai_learner) : displayName;
        String email = firebaseUser.getEmail() == null ? "" : firebaseUser.getEmail();
        String photo = firebaseUser.getPhotoUrl() == null ? "" : firebaseUser.getPhotoUrl().toString();

        AuthUser user = new AuthUser(
                firebaseUser.getUid(),
                safeName,
                email,
                photo,
                provider
        );
        sessionManager.saveUser(user);

        Toast.makeText(RegisterActivity.this, getString(R.string.welcome_user, safeName), Toast.LENGTH_SHORT).show();
        openDashboard();
    }

    private void loginWithFacebook() {
        Toast.makeText(this, getString(R.string.facebook_coming_soon), Toast.LENGTH_SHORT).show();
    }

    private void loginWithTikTok() {
        Toast.makeText(this, getString(R.string.tiktok_coming_soon), Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishing this activity means Back from the dashboard does not return to the registration
     * form.
     */
    private void openDashboard() {
        startActivity(new Intent(RegisterActivity.this, UserDashboardActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the Google sign-in manager together with the screen that created it.
        if (googleAuthManager != null) {
            googleAuthManager.close();
        }
        super.onDestroy();
    }
}
