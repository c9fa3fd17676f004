/*
 * Stand-in for FirebaseUI's list adapter: a BaseAdapter over the children of a database query,
 * kept live through a child listener. getItem answers the child mapped to the model class;
 * getView inflates the layout and calls populateView. Written on the database stand-in's public
 * API only.
 */
package com.firebase.ui.database;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.Query;

public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private final Activity activity;
    private final Class<T> modelClass;
    private final int layout;
    private final SnapshotList snapshots;

    public FirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, Query ref) {
        this.activity = activity;
        this.modelClass = modelClass;
        this.layout = modelLayout;
        this.snapshots = new SnapshotList(ref, new SnapshotList.Changes() {
            @Override
            public void inserted(int position) {
                notifyDataSetChanged();
            }

            @Override
            public void changed(int position) {
                notifyDataSetChanged();
            }

            @Override
            public void removed(int position) {
                notifyDataSetChanged();
            }

            @Override
            public void moved(int from, int to) {
                notifyDataSetChanged();
            }
        });
    }

    /** Stops listening to the query. */
    public void cleanup() {
        snapshots.cleanup();
    }

    @Override
    public int getCount() {
        return snapshots.size();
    }

    @Override
    public T getItem(int position) {
        return snapshots.get(position).getValue(modelClass);
    }

    @Override
    public long getItemId(int position) {
        return snapshots.get(position).getKey().hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) view = activity.getLayoutInflater().inflate(layout, viewGroup, false);
        populateView(view, getItem(position), position);
        return view;
    }

    protected abstract void populateView(View v, T model, int position);
}
