/*
 * Stand-in for the Firebase Realtime Database client: one in-process database whose data starts
 * from a JSON file, read on first use: the file named by the system property firebase.seed, else
 * stubs/seed-database.json under the working directory.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Repo repo;

    private FirebaseDatabase(Repo repo) {
        this.repo = repo;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(new Repo(Repo.loadSeed()));
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, new String[0]);
    }
}
