// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google ID token in an AuthCredential.
//
// ID token format understood by FirebaseAuth.signInWithCredential:
//
//     "stub-google:" + email + ":" + URLEncoder.encode(displayName, "UTF-8")
//
// for example "stub-google:ann@example.com:Ann+Lee". The email must not contain ':' and must not
// be empty; the name part may be empty for an account without a name. The email is compared in
// lower case. Any other token fails with FirebaseAuthException "ERROR_INVALID_CREDENTIAL".
package com.google.firebase.auth;

public class GoogleAuthProvider {

    static final String TOKEN_PREFIX = "stub-google:";

    private GoogleAuthProvider() {
    }

    /** The access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
