// Stand-in for Firebase Realtime Database: one in-memory tree per database URL, shared by the
// whole process, with value listeners called on the main thread. No network, no persistence.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /**
     * The real database's child order: keys that are 32-bit integers come first, by value, then
     * all other keys as strings.
     */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);

        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final String url;

    /**
     * The whole tree. A node is a String, Long, Double or Boolean leaf, or a TreeMap of children
     * ordered by KEY_ORDER; null means no data. Nodes are never changed after they are built, so a
     * snapshot can keep one.
     */
    private Object root;

    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        // Any string is accepted as a URL; the real getInstance throws DatabaseException for one
        // it cannot parse.
        String key = url.replaceAll("/+$", "");
        FirebaseDatabase database = instances.get(key);

        if (database == null) {
            database = new FirebaseDatabase(key);
            instances.put(key, database);
        }

        return database;
    }

    /** Slashes separate the levels; empty segments are ignored. */
    public DatabaseReference getReference(String path) {
        // Path characters are not checked; the real method throws for '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, String.join("/", segments(path)));
    }

    String getUrl() {
        return url;
    }

    /**
     * Replaces the node at the path (null deletes it) and calls every listener whose data changed
     * by that, which covers listeners above, at and below the path.
     */
    synchronized void write(String path, Object node) {
        Object oldRoot = root;
        root = withChild(oldRoot, segments(path), 0, node);

        for (Registration registration : registrations) {
            Object after = nodeAt(root, registration.path);

            if (!Objects.equals(nodeAt(oldRoot, registration.path), after)) {
                post(registration, after);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        post(registration, nodeAt(root, path));
    }

    /** A listener removed before a pending call is delivered does not receive it. */
    synchronized void removeListener(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    synchronized void readOnce(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(lastSegment(path), nodeAt(root, path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private void post(Registration registration, Object node) {
        DataSnapshot snapshot = new DataSnapshot(lastSegment(registration.path), node);

        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) return;
            }

            registration.listener.onDataChange(snapshot);
        });
    }

    /** A new TreeMap ordered like the real database's children. */
    static TreeMap<String, Object> newChildren() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** Copies the maps along the path only, so existing nodes stay unchanged. */
    @SuppressWarnings("unchecked")
    private static Object withChild(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) return value;

        TreeMap<String, Object> children = newChildren();

        if (node instanceof TreeMap) {
            children.putAll((TreeMap<String, Object>) node);
        }

        String key = segments[index];
        Object child = withChild(children.get(key), segments, index + 1, value);

        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }

        return children.isEmpty() ? null : children;
    }

    private static Object nodeAt(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof TreeMap)) return null;
            node = ((TreeMap<?, ?>) node).get(key);
        }

        return node;
    }

    private static String[] segments(String path) {
        List<String> segments = new ArrayList<>();

        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }

        return segments.toArray(new String[0]);
    }

    /** The key of the node at the path; null for the root. */
    private static String lastSegment(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static Integer intKey(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Registration {

        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
