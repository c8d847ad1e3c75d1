package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's query builder: equality filters and one sort field over the JSON store. */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final List<String[]> equals = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps objects whose field, read as a string, equals value. */
    public RealmQuery<E> equalTo(String field, String value) {
        checkField(field);
        equals.add(new String[]{field, value});
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        checkField(field);
        sortField = field;
        sortOrder = order;
        return this;
    }

    /** Live results of a copy of this query as it is now. */
    public RealmResults<E> findAll() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz);
        copy.equals.addAll(equals);
        copy.sortField = sortField;
        copy.sortOrder = sortOrder;
        return new RealmResults<>(copy);
    }

    boolean matches(JsonObject row) {
        for (String[] condition : equals) {
            JsonElement value = row.get(condition[0]);
            // Every field type is matched through its text form, so a stored number 3 equals the
            // value "3"; Realm instead rejects equalTo with a String value on a field that is not
            // of String type.
            String text = value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            if (text == null ? condition[1] != null : !text.equals(condition[1])) {
                return false;
            }
        }
        return true;
    }

    /** The matching stored objects, in sort order. */
    List<JsonObject> rows() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement row : realm.store.rows(clazz.getSimpleName())) {
            if (matches(row.getAsJsonObject())) {
                result.add(row.getAsJsonObject());
            }
        }
        if (sortField != null) {
            int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
            result.sort((a, b) -> sign * compare(a.get(sortField), b.get(sortField)));
        }
        return result;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        if (aNull || bNull) {
            return aNull == bNull ? 0 : aNull ? -1 : 1;
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return new BigDecimal(a.getAsString()).compareTo(new BigDecimal(b.getAsString()));
        }
        String as = a.isJsonPrimitive() ? a.getAsString() : a.toString();
        String bs = b.isJsonPrimitive() ? b.getAsString() : b.toString();
        return as.compareTo(bs);
    }

    private void checkField(String field) {
        for (Field f : Realm.fields(clazz)) {
            if (f.getName().equals(field)) {
                return;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + field + "' in " + clazz.getSimpleName());
    }
}
