// Stand-in for Firebase Realtime Database's DatabaseReference: a path in one in-memory database.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Answers on the main thread now, and again on every change until removeEventListener. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Answers once, on the main thread, with the data as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /**
     * Replaces the data here. Accepts null (deletes), String, Boolean, Number, Map with String
     * keys, List (stored under the keys "0", "1", ...) and objects with public getters; null
     * values and empty maps or lists are left out, as in the real database.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, toNode(value));
        return Tasks.forResult(null);
    }

    /** The location's URL, as the real reference prints it. */
    @Override
    public String toString() {
        return path.isEmpty() ? database.getUrl() : database.getUrl() + "/" + path;
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;

        if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }

        if (value instanceof Number) return ((Number) value).doubleValue();

        TreeMap<String, Object> children = FirebaseDatabase.newChildren();

        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Only Maps with String keys can be stored");
                }

                // Keys are not checked here; the real database rejects keys containing '.', '#',
                // '$', '[', ']' or '/'.
                putChild(children, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;

            for (int i = 0; i < list.size(); i++) {
                putChild(children, String.valueOf(i), list.get(i));
            }
        } else {
            putProperties(children, value);
        }

        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) children.put(key, node);
    }

    /** Stores each public getX(), or isX() returning a boolean, under the key "x". */
    private static void putProperties(TreeMap<String, Object> children, Object bean) {
        boolean found = false;

        // Public fields are not stored; the real serializer includes them.
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            boolean flag = type == boolean.class || type == Boolean.class;
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && flag ? 2 : 0;

            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }

            found = true;

            try {
                method.setAccessible(true);
                putChild(children, DataSnapshot.propertyName(name.substring(prefix)),
                        method.invoke(bean));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read " + name, e);
            }
        }

        if (!found) {
            // The real SDK throws DatabaseException here, as it does for its other serialization
            // errors.
            throw new IllegalArgumentException(
                    "No properties to store on class " + bean.getClass().getName());
        }
    }
}
