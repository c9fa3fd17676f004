/*
 * Stand-in for the Firebase Realtime Database client: a location in the in-memory tree. Paths
 * may carry leading, trailing or doubled slashes; they are normalised. Writes apply at once and
 * notify the listeners; their tasks are already complete.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, String[] path) {
        super(repo, path, null, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, Repo.append(path, Repo.split(pathString)));
    }

    /** Null for the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** A child with a new key that sorts after every key pushed before it; nothing is written. */
    public DatabaseReference push() {
        return new DatabaseReference(repo, Repo.append(path, new String[]{Repo.pushId()}));
    }

    public Task<Void> setValue(Object value) {
        repo.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Each key is a path relative to this location; a null value removes that path. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        List<String[]> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(Repo.append(path, Repo.split(e.getKey())));
            values.add(e.getValue());
        }
        repo.write(paths, values);
        return Tasks.forResult(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        repo.runTransaction(path, handler);
    }
}
