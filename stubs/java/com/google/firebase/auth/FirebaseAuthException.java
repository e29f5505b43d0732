// Stand-in for Firebase Auth's FirebaseAuthException: a failed auth request with an error code
// such as "ERROR_INVALID_CREDENTIAL".
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    private final String errorCode;

    FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
