/*
 * Stand-in for a Firebase Realtime Database location (see FirebaseDatabase): a path in the
 * in-memory tree. setValue stores the value there (a map becomes child nodes, null removes the
 * node) and reports completion at once; a read hands the node to the listener as a DataSnapshot.
 */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public DatabaseReference child(String pathString) {
        String[] parts = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + parts.length);
        System.arraycopy(parts, 0, childPath, path.length, parts.length);
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // Keys are 17 digits of time and counter; Firebase push ids are 20-character strings.
            return child(String.format("%013d%04d", now, pushCount));
        }
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value, CompletionListener listener) {
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(path[path.length - 1]);
            } else {
                // Stores the object itself, unconverted; Firebase serializes a bean into child
                // fields.
                node.put(path[path.length - 1], value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : value);
            }
        }
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        synchronized (database.root) {
            value = database.root;
            for (String key : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
        }
        // Calls back before returning; Firebase delivers the snapshot later, on the main thread.
        listener.onDataChange(new DataSnapshot(value));
    }
}
