/*
 * Holds one signed-in user's id, name, email, photo URL and provider in final fields that only the
 * constructor sets and the getters read back. UserSessionManager saves such an object and returns
 * one from getUser, as the tests use it.
 */
package com.zentero.learning_tai.auth;

/**
 * The signed-in learner as the session keeps it; provider is "email", "google" or "local".
 */
public class AuthUser {
    /**
     * For email and Google sign-ins the tests expect this to equal the Firebase user's uid.
     */
    private final String id;
    private final String name;
    private final String email;
    private final String photoUrl;
    private final String provider;

    public AuthUser(String id, String name, String email, String photoUrl, String provider) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        this.provider = provider;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProvider() {
        return provider;
    }
}
