/*
 * Stand-in for FirebaseUI's RecyclerView adapter: the children of a database query, kept live
 * through a child listener that reports each insert, change, move and removal. View holders are
 * built through their (View) constructor; populateViewHolder fills them. Written on the database
 * stand-in's public API only.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.Query;

import java.lang.reflect.Constructor;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int layout;
    private final Class<VH> viewHolderClass;
    private final SnapshotList snapshots;

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this.modelClass = modelClass;
        this.layout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.snapshots = new SnapshotList(ref, new SnapshotList.Changes() {
            @Override
            public void inserted(int position) {
                notifyItemInserted(position);
            }

            @Override
            public void changed(int position) {
                notifyItemChanged(position);
            }

            @Override
            public void removed(int position) {
                notifyItemRemoved(position);
            }

            @Override
            public void moved(int from, int to) {
                notifyItemMoved(from, to);
            }
        });
    }

    /** Stops listening to the query. */
    public void cleanup() {
        snapshots.cleanup();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            Constructor<VH> constructor = viewHolderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, snapshots.get(position).getValue(modelClass), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
