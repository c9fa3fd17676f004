/*
 * Stand-in for the Firebase Realtime Database client: an error passed to callbacks. The
 * in-memory database has no network; it raises one only where its rules refuse a read (see Repo).
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
