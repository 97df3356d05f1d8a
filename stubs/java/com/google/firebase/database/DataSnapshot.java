/*
 * Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase): one node of the
 * in-memory tree, its children and its value.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String childKey) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(childKey) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * Gives back only an object already of that type, else null; Firebase converts stored maps
     * into the class.
     */
    public <T> T getValue(Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
