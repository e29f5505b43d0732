// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging view of one node.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** Null for the root of the database. */
    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** In the database's key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();

        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }

        return children;
    }

    /**
     * Null when there is no data. A leaf converts to String, Boolean, Integer, Long or Double; a
     * node with children maps onto a class with a public no-argument constructor through its
     * setters, setX taking the child "x". Children without a setter are ignored. A value that
     * does not fit the type throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(node, valueType);
    }

    /** "Title" becomes "title", the name a getter or setter gives its property. */
    static String propertyName(String suffix) {
        return Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;

        if (type == String.class) {
            if (value instanceof String) return value;
        } else if (type == Boolean.class || type == boolean.class) {
            if (value instanceof Boolean) return value;
        } else if (type == Integer.class || type == int.class) {
            if (value instanceof Number) {
                long number = ((Number) value).longValue();
                if (number == (int) number) return (int) number;
            }
        } else if (type == Long.class || type == long.class) {
            if (value instanceof Number) return ((Number) value).longValue();
        } else if (type == Double.class || type == double.class) {
            if (value instanceof Number) return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return toObject((Map<?, ?>) value, type);
        }

        // The real SDK throws DatabaseException here instead.
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    private static Object toObject(Map<?, ?> children, Class<?> type) {
        Map<String, Method> setters = new HashMap<>();

        // Only setters are used; the real mapper also fills public fields.
        for (Method method : type.getMethods()) {
            String name = method.getName();

            if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                setters.put(propertyName(name.substring(3)), method);
            }
        }

        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();

            for (Map.Entry<?, ?> entry : children.entrySet()) {
                Method setter = setters.get((String) entry.getKey());
                if (setter == null) continue;

                setter.setAccessible(true);
                setter.invoke(object, convert(entry.getValue(), setter.getParameterTypes()[0]));
            }

            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not map data onto " + type.getName(), e);
        }
    }
}
