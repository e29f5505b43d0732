// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: the email is already
// registered (error code "ERROR_EMAIL_ALREADY_IN_USE").
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
