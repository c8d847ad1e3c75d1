package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's list field type: a plain ArrayList stored as a JSON array. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
