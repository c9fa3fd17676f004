/*
 * Stand-in for Firebase Storage: objects are files under a folder on this machine, the one named
 * by the system property firebase.storage.dir, else <java.io.tmpdir>/firebase-storage; a bucket
 * is a subfolder.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File baseDir;

    private FirebaseStorage(File baseDir) {
        this.baseDir = baseDir;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(dir != null ? new File(dir)
                    : new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    /** Takes a "gs://bucket/path" url. */
    public StorageReference getReferenceFromUrl(String url) {
        String rest = url.startsWith("gs://") ? url.substring("gs://".length()) : url;
        return new StorageReference(baseDir).child(rest);
    }
}
