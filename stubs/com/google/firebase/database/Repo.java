/*
 * Stand-in for the Firebase Realtime Database client: the in-memory JSON tree that plays the
 * server, with the listeners registered on it. Not a public Firebase class.
 * Nodes are TreeMaps (children in key order), String, Long, Double or Boolean; a write never
 * changes a stored map but copies the maps along its path, so a snapshot can keep the node it read.
 * Every write recomputes each listener's result and posts the events that differ from what that
 * listener last saw to the main looper.
 * Its rules allow every read and write, except reads at or below the paths listed (comma-separated)
 * in the system property firebase.deny.read: a transaction there completes with a DatabaseError and
 * no snapshot, and a listener there gets onCancelled, as Firebase does when its rules refuse a read.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keeps the whole tree in one root that each write replaces while holding the Repo lock, and keeps
 * each live listener as a Registration that remembers its last result. Every write re-diffs all
 * Registrations against the new root. Listener events and transaction callbacks reach the app
 * through Handler posts, and a Registration's posts are dropped once that listener has been
 * removed.
 */
final class Repo {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /** Keys that read as 32-bit integers come first, in numeric order; then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    Repo(Object seed) {
        root = normalize(seed);
    }

    /** Reads the seed file named by the system property firebase.seed, else stubs/seed-database.json. */
    static Object loadSeed() {
        String name = System.getProperty("firebase.seed");
        File file = name != null ? new File(name) : new File(System.getProperty("user.dir"), "stubs/seed-database.json");
        try {
            return MAPPER.readValue(file, Object.class);
        } catch (Exception e) {
            Log.w("FirebaseDatabase", "No seed data read from " + file + ": " + e);
            return null;
        }
    }

    // ---- tree ----

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long l = Long.parseLong(key);
        return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (int) l : null;
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(s);
        }
        return parts.toArray(new String[0]);
    }

    static String[] append(String[] base, String[] more) {
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    /** Turns any value the app writes into a stored node; null and empty objects become null. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Character || v instanceof Enum) return v.toString();
        if (v instanceof Double || v instanceof Float || v instanceof BigDecimal) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Map) {
            TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = normalize(e.getValue());
                // Map keys are stored as given, with no check, whereas Firebase throws a
                // DatabaseException for keys containing '.', '#', '$', '[' or ']'.
                if (child != null) m.put(String.valueOf(e.getKey()), child);
            }
            return m.isEmpty() ? null : m;
        }
        if (v instanceof Collection) {
            Map<String, Object> m = new HashMap<>();
            int i = 0;
            for (Object o : (Collection<?>) v) m.put(String.valueOf(i++), o);
            return normalize(m);
        }
        if (v.getClass().isArray()) return normalize(MAPPER.convertValue(v, List.class));
        return normalize(MAPPER.convertValue(v, Map.class));
    }

    /** A copy made of plain HashMaps, as the app receives values. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) m.put((String) e.getKey(), toPlain(e.getValue()));
        return m;
    }

    static Object get(Object node, String[] path, int from) {
        for (int i = from; i < path.length && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path[i]) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> m = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = setAt(m.get(path[i]), path, i + 1, value);
        if (child == null) m.remove(path[i]);
        else m.put(path[i], child);
        return m.isEmpty() ? null : m;
    }

    static synchronized String pushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandChars[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandChars[i] == 63; i--) lastRandChars[i] = 0;
            if (i >= 0) lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        return new String(id);
    }

    /** The error the rules give a read of this path, or null where it is allowed. */
    static DatabaseError denied(String[] path) {
        String rule = System.getProperty("firebase.deny.read");
        if (rule == null) return null;
        for (String denied : rule.split(",")) {
            String[] d = split(denied);
            if (d.length <= path.length && Arrays.equals(d, Arrays.copyOf(path, d.length))) {
                return new DatabaseError("Permission denied");
            }
        }
        return null;
    }

    // ---- reads and writes ----

    synchronized Object read(String[] path) {
        return get(root, path, 0);
    }

    /** Applies every (path, value) pair, then tells the listeners once. */
    void write(List<String[]> paths, List<Object> values) {
        synchronized (this) {
            for (int i = 0; i < paths.size(); i++) {
                root = setAt(root, paths.get(i), 0, normalize(values.get(i)));
            }
            for (Registration r : new ArrayList<>(registrations)) r.update(root);
        }
    }

    void write(String[] path, Object value) {
        List<String[]> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        paths.add(path);
        values.add(value);
        write(paths, values);
    }

    void runTransaction(String[] path, Transaction.Handler handler) {
        post(() -> {
            DatabaseError error = denied(path);
            if (error != null) {
                post(() -> handler.onComplete(error, false, null));
                return;
            }
            MutableData data = new MutableData(read(path));
            Transaction.Result result = handler.doTransaction(data);
            boolean committed = result != null && result.success;
            if (committed) write(path, result.value);
            DataSnapshot snapshot = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], read(path));
            post(() -> handler.onComplete(null, committed, snapshot));
        });
    }

    // ---- listeners ----

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        DatabaseError error = denied(query.path);
        if (error != null) {
            post(() -> listener.onCancelled(error));
            return;
        }
        Registration r = new Registration(query, listener, null);
        Object result = query.result(root);
        r.lastValue = result;
        if (!once) registrations.add(r);
        r.post(() -> listener.onDataChange(query.snapshot(result)));
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        DatabaseError error = denied(query.path);
        if (error != null) {
            post(() -> listener.onCancelled(error));
            return;
        }
        Registration r = new Registration(query, null, listener);
        r.lastChildren = query.children(root);
        registrations.add(r);
        String prev = null;
        for (Map.Entry<String, Object> e : r.lastChildren.entrySet()) {
            DataSnapshot snap = new DataSnapshot(e.getKey(), e.getValue());
            String p = prev;
            r.post(() -> listener.onChildAdded(snap, p));
            prev = e.getKey();
        }
    }

    /**
     * Matches by listener identity alone and drops that listener from every query it was
     * registered on, whereas Firebase removes it only from the query or reference the removal is
     * called on.
     */
    synchronized void removeListener(Object listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            if (r.valueListener == listener || r.childListener == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        Object lastValue;
        LinkedHashMap<String, Object> lastChildren;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /** Delivers later on the main looper, unless the listener was removed meanwhile. */
        void post(Runnable r) {
            Repo.post(() -> {
                if (active) r.run();
            });
        }

        void update(Object root) {
            if (valueListener != null) {
                Object result = query.result(root);
                if (!Objects.equals(result, lastValue)) {
                    lastValue = result;
                    post(() -> valueListener.onDataChange(query.snapshot(result)));
                }
                return;
            }
            LinkedHashMap<String, Object> now = query.children(root);
            LinkedHashMap<String, Object> before = lastChildren;
            lastChildren = now;
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    DataSnapshot snap = new DataSnapshot(e.getKey(), e.getValue());
                    post(() -> childListener.onChildRemoved(snap));
                }
            }
            List<Runnable> moved = new ArrayList<>();
            List<Runnable> changed = new ArrayList<>();
            String prev = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot snap = new DataSnapshot(e.getKey(), e.getValue());
                String p = prev;
                Object old = before.get(e.getKey());
                if (old == null) {
                    post(() -> childListener.onChildAdded(snap, p));
                } else if (!old.equals(e.getValue())) {
                    if (query.orderValueChanged(old, e.getValue())) {
                        moved.add(() -> childListener.onChildMoved(snap, p));
                    }
                    changed.add(() -> childListener.onChildChanged(snap, p));
                }
                prev = e.getKey();
            }
            for (Runnable r : moved) post(r);
            for (Runnable r : changed) post(r);
        }
    }
}
