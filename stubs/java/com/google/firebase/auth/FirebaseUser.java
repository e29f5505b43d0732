// Stand-in for Firebase Auth's FirebaseUser: one in-memory account record, held by FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private String displayName;

    /** Null for an account created through Google sign-in. */
    String password;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Always null: neither sign-in path of this stand-in supplies a photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Fails with ERROR_USER_NOT_FOUND, and signs out, once the account is no longer registered. */
    public Task<Void> reload() {
        FirebaseAuthInvalidUserException error = FirebaseAuth.checkRegistered(this);

        if (error != null) {
            return Tasks.forException(error);
        }

        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        FirebaseAuthInvalidUserException error = FirebaseAuth.checkRegistered(this);

        if (error != null) {
            return Tasks.forException(error);
        }

        if (request.displayNameSet) {
            displayName = request.displayName;
        }

        return Tasks.forResult(null);
    }
}
