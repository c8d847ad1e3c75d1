package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

/** Stand-in for the schema of one stored class; adding a field fills it in on every object. */
public class RealmObjectSchema {
    private final JsonArray rows;

    RealmObjectSchema(JsonArray rows) {
        this.rows = rows;
    }

    /** Adds the field with its default: false / 0 for primitives, else null. */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        JsonElement value = JsonNull.INSTANCE;
        if (type == boolean.class) {
            value = new JsonPrimitive(false);
        } else if (type.isPrimitive()) {
            value = new JsonPrimitive(0);
        }
        for (JsonElement row : rows) {
            if (!row.getAsJsonObject().has(name)) {
                row.getAsJsonObject().add(name, value);
            }
        }
        return this;
    }

    /** Adds an empty list field to every object. */
    public RealmObjectSchema addRealmListField(String name, Class<?> elementType) {
        for (JsonElement row : rows) {
            if (!row.getAsJsonObject().has(name)) {
                row.getAsJsonObject().add(name, new JsonArray());
            }
        }
        return this;
    }
}
