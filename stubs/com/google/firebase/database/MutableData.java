/*
 * Stand-in for the Firebase Realtime Database client: the value a transaction reads and may
 * replace.
 */
package com.google.firebase.database;

public class MutableData {

    private Object value;

    MutableData(Object node) {
        this.value = node;
    }

    public Object getValue() {
        return Repo.toPlain(value);
    }

    public void setValue(Object value) {
        this.value = Repo.normalize(value);
    }

    Object node() {
        return value;
    }
}
