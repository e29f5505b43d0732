// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels
// a listener, so no error is ever created; the class exists for ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
