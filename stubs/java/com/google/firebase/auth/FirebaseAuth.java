// Stand-in for Firebase Auth: email/password and Google sign-in against accounts kept in memory
// for the life of the process. Nothing is sent over the network; results are finished Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    /** Registered accounts by lower-case email, shared by the whole process. */
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();

    private static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Registers the email and signs the new account in; a taken email fails. */
    public Task<FirebaseUser> createUserWithEmailAndPassword(String email, String password) {
        // There is no check of email format or password strength here; the real service fails a
        // password shorter than six characters.
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }

        FirebaseUser user = register(email, null);
        user.password = password;
        currentUser = user;
        return Tasks.forResult(user);
    }

    /**
     * Succeeds only for a registered email with its password. An unknown email and a wrong
     * password fail alike, as with the real service's email enumeration protection.
     */
    public Task<FirebaseUser> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));

        if (user == null || user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException(
                    "ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is incorrect, malformed or has expired."));
        }

        currentUser = user;
        return Tasks.forResult(user);
    }

    /**
     * Signs in the Google account named by the credential's ID token (format in
     * GoogleAuthProvider), creating it with the token's email and name the first time.
     */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        String token = credential == null ? null : credential.idToken;
        String prefix = GoogleAuthProvider.TOKEN_PREFIX;
        int nameStart = token == null ? -1 : token.lastIndexOf(':') + 1;

        if (token == null || !token.startsWith(prefix) || nameStart <= prefix.length() + 1) {
            return Tasks.forException(invalidGoogleToken());
        }

        String email = token.substring(prefix.length(), nameStart - 1);
        String displayName;

        try {
            displayName = URLDecoder.decode(token.substring(nameStart), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return Tasks.forException(invalidGoogleToken());
        }

        FirebaseUser user = accounts.get(key(email));

        if (user == null) {
            user = register(email, displayName.isEmpty() ? null : displayName);
        }

        currentUser = user;
        return Tasks.forResult(user);
    }

    /** Nothing is mailed; the request succeeds for a registered email only. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(userNotFound());
        }

        return Tasks.forResult(null);
    }

    /**
     * Returns null while the user's account is still registered. Otherwise the user is signed out,
     * as the real service does for a deleted account, and the error to fail with is returned.
     */
    static FirebaseAuthInvalidUserException checkRegistered(FirebaseUser user) {
        if (accounts.get(key(user.getEmail())) == user) {
            return null;
        }

        if (currentUser == user) {
            currentUser = null;
        }

        return userNotFound();
    }

    private static FirebaseUser register(String email, String displayName) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, key(email), displayName);
        accounts.put(key(email), user);
        return user;
    }

    /** Emails are kept and compared in lower case. */
    private static String key(String email) {
        // A null email throws NullPointerException here, and an empty one is accepted; the real
        // methods throw IllegalArgumentException for either.
        return email.toLowerCase(Locale.ROOT);
    }

    private static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException(
                "ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. "
                        + "The user may have been deleted.");
    }

    private static FirebaseAuthException invalidGoogleToken() {
        return new FirebaseAuthException(
                "ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }
}
