/*
 * Stand-in for Firebase Storage: a reference to one object, kept as a file. Uploads and deletes
 * run at once; their tasks are already complete.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resolves a reference to a file path segment by segment; deleting a missing object fails with
 * FileNotFoundException, not Firebase's StorageException.
 */
public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        File f = file;
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) f = new File(f, segment);
        }
        return new StorageReference(f);
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(file))));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public Task<Void> delete() {
        if (file.isFile() && file.delete()) return Tasks.forResult(null);
        return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + file));
    }
}
