package io.realm;

import java.io.File;

/** Stand-in for Realm's configuration: store file, schema version and migration. */
public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private final File dir;
        private long schemaVersion;
        private RealmMigration migration;

        /** Needs Realm.init(Context) first, for the files folder. */
        public Builder() {
            dir = Realm.filesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            // The file name is always default.realm.json here, unlike Realm, whose default file is
            // default.realm and which Builder.name can rename.
            return new RealmConfiguration(new File(dir, "default.realm.json"), schemaVersion, migration);
        }
    }
}
