// Stand-in for Firebase Auth's AuthCredential: carries a Google ID token to signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
