/*
 * Checks that the Firebase signed-in user and the locally saved session still agree and that the
 * account still exists on the server, then either hands the refreshed user to the caller or forces
 * a sign-out back to the login screen. checkUser runs three synchronous checks in order: no
 * Firebase user, no saved user, and an ID mismatch. It then starts an asynchronous reload whose
 * result leads to onUserValid, to a forced logout with a message chosen by the error code, or to
 * onCheckFailed. forceLogout clears both the Firebase and the saved session, shows a toast,
 * restarts LoginActivity in a fresh task and finishes the caller.
 */
package com.zentero.learning_tai.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.zentero.learning_tai.R;

public class AuthUserGuard {

    /**
     * onUserValid fires only after a successful reload; onCheckFailed covers reload failures that
     * are not invalid-user errors, such as network errors. A forced logout calls neither method.
     */
    public interface Callback {
        void onUserValid(FirebaseUser firebaseUser);
        void onCheckFailed(Exception exception);
    }

    /**
     * Static helper with no instances.
     */
    private AuthUserGuard() {
    }

    public static void checkUser(Activity activity, Callback callback) {
        // A null activity returns before any check, and the callback is never called.
        if (activity == null) return;

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        UserSessionManager sessionManager = new UserSessionManager(activity);

        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        AuthUser savedUser = sessionManager.getUser();

        if (firebaseUser == null) {
            forceLogout(activity, firebaseAuth, sessionManager,
                    activity.getString(R.string.session_expired));
            return;
        }

        if (savedUser == null) {
            forceLogout(activity, firebaseAuth, sessionManager,
                    activity.getString(R.string.please_sign_in_again));
            return;
        }

        // The saved ID must equal the Firebase uid; LoginActivity stores the uid as the ID, so any
        // other value means the two sessions belong to different accounts.
        if (savedUser.getId() == null || !firebaseUser.getUid().equals(savedUser.getId())) {
            forceLogout(activity, firebaseAuth, sessionManager,
                    activity.getString(R.string.session_invalid));
            return;
        }

        // The listener is tied to the activity, so Firebase drops it if the activity stops before
        // the reload finishes.
        firebaseUser.reload().addOnCompleteListener(activity, task -> {
            // The activity may have closed while the reload was pending; starting LoginActivity or
            // showing a toast from it then would be wrong.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (task.isSuccessful()) {
                // The user is read again after the reload, because the reload can sign the account
                // out.
                FirebaseUser refreshedUser = firebaseAuth.getCurrentUser();

                if (refreshedUser == null) {
                    forceLogout(activity, firebaseAuth, sessionManager,
                            activity.getString(R.string.account_no_longer_exists));
                    return;
                }

                if (callback != null) {
                    callback.onUserValid(refreshedUser);
                }
                return;
            }

            Exception exception = task.getException();

            // Invalid-user error codes are mapped to specific messages, and any unlisted code
            // falls back to account_invalid; every such error forces a logout.
            if (exception instanceof FirebaseAuthInvalidUserException) {
                String errorCode = ((FirebaseAuthInvalidUserException) exception).getErrorCode();

                String message;

                if ("ERROR_USER_NOT_FOUND".equals(errorCode)) {
                    message = activity.getString(R.string.account_deleted);
                } else if ("ERROR_USER_DISABLED".equals(errorCode)) {
                    message = activity.getString(R.string.account_disabled);
                } else if ("ERROR_USER_TOKEN_EXPIRED".equals(errorCode)) {
                    message = activity.getString(R.string.session_expired);
                } else {
                    message = activity.getString(R.string.account_invalid);
                }

                forceLogout(activity, firebaseAuth, sessionManager, message);
                return;
            }

            if (callback != null) {
                callback.onCheckFailed(exception);
            }
        });
    }

    private static void forceLogout(Activity activity,
                                    FirebaseAuth firebaseAuth,
                                    UserSessionManager sessionManager,
                                    String message) {
        // Both Firebase and the session manager are cleared before navigating, so LoginActivity
        // starts with no signed-in user and no saved user.
        firebaseAuth.signOut();
        sessionManager.logout();

        if (message != null && !message.trim().isEmpty()) {
            Toast.makeText(
                    activity,
                    message,
                    Toast.LENGTH_LONG
            ).show();
        }

        Intent intent = new Intent(activity, LoginActivity.class);

        // NEW_TASK together with CLEAR_TASK wipes the back stack, so Back cannot return to the
        // screen that failed the check.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        activity.startActivity(intent);
        activity.finish();
    }
}
