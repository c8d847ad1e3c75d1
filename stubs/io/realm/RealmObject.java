package io.realm;

/** Stand-in for Realm's model base class; models are stored field by field as JSON objects. */
public abstract class RealmObject {
}
