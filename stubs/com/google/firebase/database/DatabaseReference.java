// Part of the in-process replacement for the Firebase Realtime Database: one path of it.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /* Keeps the value at this path; null removes it. */
    public void setValue(Object value) {
        if (value == null) database.values.remove(path);
        else database.values.put(path, new Gson().toJsonTree(value));
    }

    /* Answers once with what this path holds now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Calls back synchronously here; Firebase answers asynchronously.
        listener.onDataChange(new DataSnapshot(database.values.get(path)));
    }
}
