/*
 * Login screen offering email/password sign-in, Google sign-in and a password reset email. Google
 * sign-in gets an ID token from GoogleAuthManager and exchanges it for a Firebase credential. Both
 * sign-in paths end in saveFirebaseUserAndOpenDashboard, which saves an AuthUser keyed by the
 * Firebase uid in UserSessionManager and opens the dashboard. AuthUserGuard later compares that
 * uid against Firebase. A failed sign-in clears the saved session and shows a toast. Each sign-in
 * button is disabled while its request runs and is enabled again in every completion path. The
 * GoogleAuthManager is created in onCreate and closed in onDestroy.
 */
package com.zentero.learning_tai.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.main.MainActivity;
import com.zentero.learning_tai.profile.UserDashboardActivity;

public class LoginActivity extends BaseActivity {

    private TextInputEditText editEmail;
    private TextInputEditText editPassword;
    private TextView txtForgotPassword;
    private MaterialButton btnLogin;

    private TextView txtRegister;
    /**
     * Each view is null-checked before use in setupClicks, so a layout without one of these views
     * does not crash.
     */
    private ImageButton btnGoogle;
    private ImageButton btnFacebook;
    private ImageButton btnTikTok;
    private ImageView goToHome;
    private UserSessionManager sessionManager;
    private GoogleAuthManager googleAuthManager;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The managers and FirebaseAuth are created before setupClicks, so no click handler can
        // run while they are still null.
        sessionManager = new UserSessionManager(this);
        googleAuthManager = new GoogleAuthManager(this);
        firebaseAuth = FirebaseAuth.getInstance();
        findViews();
        setupClicks();
    }

    private void findViews() {
        // Only the views listed here are looked up; any view not assigned stays null and gets no
        // click handler.
        goToHome = findViewById(R.id.goMainAcivity);
        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnGoogle = findViewById(R.id.btnGoogle);
        txtRegister = findViewById(R.id.txtRegister);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
    }

    private void setupClicks() {
        if (goToHome != null) {
            // Leaves the login screen for MainActivity without signing in, and finishes this
            // screen so Back does not return to it.
            goToHome.setOnClickListener(view -> {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            });
        }

        if (btnLogin != null) {
            btnLogin.setOnClickListener(view -> loginWithEmail());
        }

        if (txtRegister != null) {
            txtRegister.setOnClickListener(view -> startActivity(new Intent(this, RegisterActivity.class)));
        }

        if (txtForgotPassword != null) {
            txtForgotPassword.setOnClickListener(view -> showForgotPasswordDialog());
        }

        if (btnGoogle != null) {
            btnGoogle.setOnClickListener(view -> loginWithGoogle());
        }

        if (btnFacebook != null) {
            btnFacebook.setOnClickListener(view -> loginWithFacebook());
        }

        if (btnTikTok != null) {
            btnTikTok.setOnClickListener(view -> loginWithTikTok());
        }
    }

    private void loginWithEmail() {
        // Both fields are trimmed, so surrounding spaces in either field are dropped before
        // validation and sign-in.
        String email = String.valueOf(editEmail.getText()).trim();
        String password = String.valueOf(editPassword.getText()).trim();

        // Old errors are cleared first, so only the first failing check below shows an error.
        editEmail.setError(null);
        editPassword.setError(null);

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

        if (firebaseAuth == null) {
            Toast.makeText(this, getString(R.string.firebase_auth_unavailable), Toast.LENGTH_LONG).show();
            return;
        }

        // The button is disabled to block a second submit and is enabled again first thing in the
        // completion listener, whatever the outcome.
        btnLogin.setEnabled(false);

        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    btnLogin.setEnabled(true);

                    if (!task.isSuccessful()) {
                        // Any stale saved user is cleared, so a failed login never leaves an old
                        // session behind.
                        sessionManager.logout();
                        Toast.makeText(this, getString(R.string.email_password_incorrect), Toast.LENGTH_LONG).show();
                        return;
                    }

                    FirebaseUser user = firebaseAuth.getCurrentUser();

                    if (user == null) {
                        sessionManager.logout();
                        Toast.makeText(this, getString(R.string.unable_load_account), Toast.LENGTH_LONG).show();
                        return;
                    }

                    saveFirebaseUserAndOpenDashboard(user, "email");
                });
    }

    private void loginWithGoogle() {
        if (googleAuthManager == null) {
            Toast.makeText(this, getString(R.string.google_login_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // The button stays disabled until onError, an empty token, or the Firebase completion
        // enables it again.
        btnGoogle.setEnabled(false);

        googleAuthManager.signIn(new GoogleAuthManager.GoogleAuthListener() {
            @Override
            public void onSuccess(AuthUser user, String idToken) {
                // GoogleAuthManager already rejects a blank token; this check repeats that rule at
                // the Firebase step.
                if (TextUtils.isEmpty(idToken)) {
                    btnGoogle.setEnabled(true);
                    Toast.makeText(LoginActivity.this, getString(R.string.google_token_invalid), Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the Google ID token is passed; the access token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

                firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener(LoginActivity.this, task -> {
                            btnGoogle.setEnabled(true);

                            if (!task.isSuccessful()) {
                                sessionManager.logout();
                                String errorMessage = getString(R.string.firebase_google_auth_failed);

                                // The Firebase exception text, when there is one, replaces the
                                // generic message.
                                if (task.getException() != null && task.getException().getMessage() != null) {
                                    errorMessage = task.getException().getMessage();
                                }

                                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                return;
                            }

                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                            if (firebaseUser == null) {
                                sessionManager.logout();
                                Toast.makeText(LoginActivity.this, getString(R.string.unable_load_google_account), Toast.LENGTH_LONG).show();
                                return;
                            }

                            saveFirebaseUserAndOpenDashboard(firebaseUser, "google");
                        });
            }

            @Override
            public void onError(String message) {
                btnGoogle.setEnabled(true);
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.google_signin_failed);
                }

                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The saved user is built from the Firebase account, not from Google's AuthUser, so its ID is
     * the Firebase uid that AuthUserGuard checks. A missing name gets a default, and a missing
     * email or photo becomes an empty string.
     */
    private void saveFirebaseUserAndOpenDashboard(FirebaseUser firebaseUser, String provider) {
        if (firebaseUser == null) {
            return;
        }

        String displayName = firebaseUser.getDisplayName();

        if (TextUtils.isEmpty(displayName)) {
            displayName = getString(R.string.tai_learner);
        }

        String email = firebaseUser.getEmail();

        if (email == null) {
            email = "";
        }

        String photoUrl = "";

        if (firebaseUser.getPhotoUrl() != null) {
            photoUrl = firebaseUser.getPhotoUrl().toString();
        }

        AuthUser user = new AuthUser(
                firebaseUser.getUid(),
                displayName,
                email,
                photoUrl,
                provider
        );

        // The user is saved before the dashboard opens, so a guard check on the next screen finds
        // a matching session.
        sessionManager.saveUser(user);

        Toast.makeText(this, getString(R.string.welcome_user, displayName), Toast.LENGTH_SHORT).show();

        openDashboard();
    }

    private void showForgotPasswordDialog() {
        // The email field is built in code and pre-filled with whatever is in the login email
        // field, with the cursor at the end.
        EditText editResetEmail = new EditText(this);
        editResetEmail.setHint(getString(R.string.email_address));
        editResetEmail.setSingleLine(true);
        editResetEmail.setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        );

        String currentEmail = String.valueOf(editEmail.getText()).trim();

        if (!TextUtils.isEmpty(currentEmail)) {
            editResetEmail.setText(currentEmail);
            editResetEmail.setSelection(currentEmail.length());
        }

        // Padding is converted from dp to pixels; for example, 24dp at density 2.0 gives 48px.
        int horizontalPadding = dpToPx(24);
        int topPadding = dpToPx(8);

        FrameLayout container = new FrameLayout(this);
        container.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        editResetEmail.setLayoutParams(params);
        container.addView(editResetEmail);

        // The positive button gets a null listener here; the real handler is attached after show.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.forgot_password_title)
                .setMessage(R.string.forgot_password_message)
                .setView(container)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send_reset_email, null)
                .create();

        // Dialog buttons only exist once the dialog is shown, so getButton is called inside the
        // OnShowListener.
        dialog.setOnShowListener(dialogInterface -> {
            editResetEmail.requestFocus();

            // Own click handler so the dialog stays open while the input is invalid
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(view -> {
                String email = editResetEmail.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    editResetEmail.setError(getString(R.string.enter_email));
                    editResetEmail.requestFocus();
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    editResetEmail.setError(getString(R.string.enter_valid_email));
                    editResetEmail.requestFocus();
                    return;
                }

                sendPasswordResetEmail(email, dialog);
            });
        });

        dialog.show();
    }

    /**
     * While the request is pending, the positive button is disabled and shows "sending"; it is
     * enabled again only on failure.
     */
    private void sendPasswordResetEmail(String email, AlertDialog dialog) {
        if (firebaseAuth == null) {
            Toast.makeText(
                    this,
                    getString(R.string.firebase_auth_unavailable),
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.sending);
        }

        firebaseAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(this, task -> {
                    // The activity may be gone by the time Firebase answers; touching its views or
                    // dialogs then is skipped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (task.isSuccessful()) {
                        // The reset address is copied into the login field, so the user can sign
                        // in with it after resetting.
                        editEmail.setText(email);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        showPasswordResetSentDialog(email);
                        return;
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.send_reset_email);
                    }

                    // The user always sees the generic failure text; the Firebase message is only
                    // written to the log.
                    String message = getString(R.string.reset_email_failed);

                    if (task.getException() != null) {
                        String firebaseMessage = task.getException().getMessage();

                        if (!TextUtils.isEmpty(firebaseMessage)) {
                            logFirebaseError(firebaseMessage);
                        }
                    }

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                });
    }

    private void showPasswordResetSentDialog(String email) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.check_your_email)
                .setMessage(getString(R.string.reset_email_sent_message, email))
                .setPositiveButton("OK", null)
                .show();
    }

    private void logFirebaseError(String errorMessage) {
        Log.e("LoginActivity", "Password reset error: " + errorMessage);
    }

    private int dpToPx(int dp) {
        // Rounds dp × density to the nearest pixel; for example, 8dp at density 2.75 is 22px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void loginWithFacebook() {
        // Only shows a toast; no Facebook sign-in runs.
        Toast.makeText(this, getString(R.string.facebook_coming_soon), Toast.LENGTH_SHORT).show();
    }

    private void loginWithTikTok() {
        // Only shows a toast; no TikTok sign-in runs.
        Toast.makeText(this, getString(R.string.tiktok_coming_soon), Toast.LENGTH_SHORT).show();
    }

    private void openDashboard() {
        Intent intent = new Intent(this, UserDashboardActivity.class);
        // CLEAR_TOP removes any activities above an existing dashboard instance, and finish
        // removes the login screen from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (googleAuthManager != null) {
            // Shuts down the GoogleAuthManager executor thread along with the activity.
            googleAuthManager.close();
        }

        super.onDestroy();
    }

}
