package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stand-in for Realm's schema: the classes present in the stored data. */
public class RealmSchema {
    private final JsonObject classes;

    RealmSchema(JsonObject classes) {
        this.classes = classes;
    }

    /** The class's schema, or null when the stored data has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.has(className) ? new RealmObjectSchema(classes.getAsJsonArray(className)) : null;
    }

    /** Adds an empty class. */
    public RealmObjectSchema create(String className) {
        JsonArray rows = new JsonArray();
        classes.add(className, rows);
        return new RealmObjectSchema(rows);
    }
}
