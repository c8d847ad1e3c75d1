package io.realm;

/** Stand-in for Realm's field attributes used when adding fields in a migration. */
public enum FieldAttribute {
    PRIMARY_KEY
}
