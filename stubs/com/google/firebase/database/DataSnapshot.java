// Stand-in for Firebase (no registry serves it): a node of the JSON document, values as Firebase gives them.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    // The children in document order.
    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) node).opt(keys.next())));
            }
        }
        return children;
    }

    // Objects as HashMap, whole numbers as Long, strings and other numbers as they are.
    public Object getValue() {
        return value(node);
    }

    private static Object value(Object node) {
        if (node instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) node).opt(key)));
            }
            return map;
        }
        return node instanceof Integer ? Long.valueOf((Integer) node) : node == JSONObject.NULL ? null : node;
    }
}
