// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: the account does not exist
// (error code "ERROR_USER_NOT_FOUND").
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
