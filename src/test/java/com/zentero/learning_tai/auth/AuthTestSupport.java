package com.zentero.learning_tai.auth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.zentero.learning_tai.shadows.ShadowCredentialManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared set-up for the sign-in and profile tests. */
public final class AuthTestSupport {

    /**
     * Seven characters, enough to pass the login screen's check that rejects five.
     */
    public static final String PASSWORD = "secret1";

    private AuthTestSupport() {
    }

    /** Empties the Firebase Auth stand-in and takes every Google account off the device. */
    public static void reset() {
        // Removes the accounts and signs out. Google accounts are removed separately, because they
        // live in the credential manager.
        deleteAccounts();
        FirebaseAuth.getInstance().signOut();
        ShadowCredentialManager.removeGoogleAccounts();
    }

    /** Deletes every account from the Firebase Auth stand-in, leaving the current user in place. */
    public static void deleteAccounts() {
        try {
            // The map is reached by reflection. get(null) works only because the field is static.
            // A renamed field fails here with IllegalStateException.
            Field accounts = FirebaseAuth.class.getDeclaredField("accounts");
            accounts.setAccessible(true);
            ((Map<?, ?>) accounts.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers an email account with PASSWORD and a name; Firebase is left signed out. */
    public static FirebaseUser register(String email, String name) {
        // getResult is read at once, so this relies on the returned task being already complete.
        FirebaseUser user = FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, PASSWORD).getResult();
        // The profile change is not awaited. The name is read back later through the user.
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        FirebaseAuth.getInstance().signOut();
        return user;
    }

    /** Registers and signs in an email account, with its session saved as the login screen does. */
    public static FirebaseUser signIn(Context context, String email, String name) {
        FirebaseUser user = register(email, name);
        // The sign-in is not awaited. The session gets the "email" provider and an empty photo
        // URL.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        new UserSessionManager(context).saveUser(new AuthUser(user.getUid(), name, email, "", "email"));
        return user;
    }

    /** Runs the main looper until done holds, for results that arrive from another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. On timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth first. Returns the first EditText found, or null when the tree has none.
     */
    public static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
