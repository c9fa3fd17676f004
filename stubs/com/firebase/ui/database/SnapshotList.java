/*
 * Part of the FirebaseUI stand-in: the children of a database query in order, kept live through a
 * child listener, each change reported by position to the adapter that holds the list.
 */
package com.firebase.ui.database;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

final class SnapshotList {

    interface Changes {
        void inserted(int position);

        void changed(int position);

        void removed(int position);

        void moved(int from, int to);
    }

    private final Query query;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final ChildEventListener listener;

    SnapshotList(Query query, final Changes changes) {
        this.query = query;
        this.listener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                int index = indexAfter(previousChildName);
                snapshots.add(index, snapshot);
                changes.inserted(index);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                int index = indexOf(snapshot.getKey());
                // A key that is not in the list is ignored here, unlike FirebaseUI's list, which
                // throws IllegalArgumentException for an unknown key.
                if (index < 0) return;
                snapshots.set(index, snapshot);
                changes.changed(index);
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = indexOf(snapshot.getKey());
                if (index < 0) return;
                snapshots.remove(index);
                changes.removed(index);
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                int from = indexOf(snapshot.getKey());
                if (from < 0) return;
                snapshots.remove(from);
                int to = indexAfter(previousChildName);
                snapshots.add(to, snapshot);
                changes.moved(from, to);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("FirebaseUI", "listen cancelled");
            }
        });
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    private int indexAfter(String previousChildName) {
        return previousChildName == null ? 0 : indexOf(previousChildName) + 1;
    }

    int size() {
        return snapshots.size();
    }

    DataSnapshot get(int position) {
        return snapshots.get(position);
    }

    /** Stops listening to the query. */
    void cleanup() {
        query.removeEventListener(listener);
    }
}
