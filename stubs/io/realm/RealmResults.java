package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Stand-in for Realm's live query results: a read-only list that re-runs its query against the
 * current store on every read, so it always shows the latest writes and deletes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return Realm.GSON.fromJson(query.rows().get(index), query.clazz);
    }

    @Override
    public int size() {
        return query.rows().size();
    }

    /** Deletes every stored object matching the query; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        query.realm.checkInTransaction();
        JsonArray rows = query.realm.store.rows(query.clazz.getSimpleName());
        boolean deleted = false;
        for (Iterator<JsonElement> it = rows.iterator(); it.hasNext(); ) {
            if (query.matches(it.next().getAsJsonObject())) {
                it.remove();
                deleted = true;
            }
        }
        return deleted;
    }
}
