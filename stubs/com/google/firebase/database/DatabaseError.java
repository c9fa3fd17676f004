/*
 * Stand-in for the Firebase Realtime Database client: an error passed to callbacks. The
 * in-memory database has no rules and no network, so it never raises one; callers only test
 * for null.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
