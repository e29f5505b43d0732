// Stand-in for Firebase Auth's UserProfileChangeRequest: the profile fields to change on a user.
package com.google.firebase.auth;

public class UserProfileChangeRequest {

    /** Whether setDisplayName was called; a name that was never set is left unchanged. */
    final boolean displayNameSet;
    final String displayName;

    private UserProfileChangeRequest(boolean displayNameSet, String displayName) {
        this.displayNameSet = displayNameSet;
        this.displayName = displayName;
    }

    public static class Builder {

        private boolean displayNameSet;
        private String displayName;

        public Builder setDisplayName(String displayName) {
            this.displayNameSet = true;
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayNameSet, displayName);
        }
    }
}
