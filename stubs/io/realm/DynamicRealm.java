package io.realm;

import com.google.gson.JsonObject;

/** Stand-in for Realm's untyped view of stored data, handed to migrations. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(JsonObject classes) {
        schema = new RealmSchema(classes);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
