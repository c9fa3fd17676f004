/*
 * Stand-in for the Firebase Realtime Database client: a read of one location, optionally ordered by
 * a child (orderByChild), filtered to one value of it (equalTo; null selects children lacking it)
 * and cut to the last n children (limitToLast). Children sort by that child's value, then by key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final Repo repo;
    final String[] path;
    private final String[] orderBy;
    private final boolean hasEqual;
    private final String equalValue;
    private final int limitLast;

    Query(Repo repo, String[] path, String[] orderBy, boolean hasEqual, String equalValue, int limitLast) {
        this.repo = repo;
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String childPath) {
        // Calling this again replaces the earlier ordering, whereas Firebase throws when a query
        // combines two orderBy calls.
        return new Query(repo, path, Repo.split(childPath), hasEqual, equalValue, limitLast);
    }

    public Query equalTo(String value) {
        // A second equalTo replaces the first here, whereas Firebase throws when equalTo is set
        // twice on one query.
        return new Query(repo, path, orderBy, true, value, limitLast);
    }

    public Query limitToLast(int limit) {
        // A second call replaces the limit, and a limit of zero or less means none, whereas
        // Firebase throws for either.
        return new Query(repo, path, orderBy, hasEqual, equalValue, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(listener);
    }

    /** The whole tree lives in this process, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    // ---- evaluation against a root node ----

    private boolean isPlain() {
        return orderBy == null && !hasEqual && limitLast <= 0;
    }

    /** The value a value listener sees: the node itself, or the query's children in order. */
    Object result(Object root) {
        if (isPlain()) return Repo.get(root, path, 0);
        LinkedHashMap<String, Object> children = children(root);
        return children.isEmpty() ? null : children;
    }

    DataSnapshot snapshot(Object result) {
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], result);
    }

    LinkedHashMap<String, Object> children(Object root) {
        Object node = Repo.get(root, path, 0);
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
                if (!hasEqual || matches(entry.getValue())) list.add(entry);
            }
        }
        if (orderBy != null) {
            list.sort((a, b) -> {
                int c = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                return c != 0 ? c : Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        if (limitLast > 0 && list.size() > limitLast) list = list.subList(list.size() - limitLast, list.size());
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) out.put(e.getKey(), e.getValue());
        return out;
    }

    private boolean matches(Object child) {
        Object v = orderBy == null ? null : orderValue(child);
        return equalValue == null ? v == null : equalValue.equals(v);
    }

    private Object orderValue(Object child) {
        return orderBy == null ? null : Repo.get(child, orderBy, 0);
    }

    boolean orderValueChanged(Object oldChild, Object newChild) {
        return orderBy != null && !Objects.equals(orderValue(oldChild), orderValue(newChild));
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** Firebase's order: missing, false, true, numbers, text, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }
}
