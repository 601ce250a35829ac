/*
 * Holds one serializable value chosen at construction: an insertion-ordered set for type 2, a hash
 * map for any other type, or a given string; getInstance lazily builds a shared map-backed store.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ObjectStore {

    public static ObjectStore instance;

    public final Serializable store;

    // Type 2 keeps a set, any other type a map
    public ObjectStore(int type) {
        if (type != 2) {
            store = new HashMap<>();
            return;
        }
        store = new LinkedHashSet<>();
    }

    public static ObjectStore getInstance() {
        if (instance == null) {
            instance = new ObjectStore(0);
        }
        return instance;
    }

    /**
     * Synchronized on the instance; the cast needs a store built with type 2.
     */
    public final synchronized void remove(Object oldObject) {
        ((Set) store).remove(oldObject);
    }

    public ObjectStore(String value) {
        store = value;
    }

}
