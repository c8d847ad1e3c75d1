/*
 * Upgrades the Realm schema step by step, raising oldVersion after each step so that a version 1
 * database moving to 3 runs both steps in one call.
 */
package top.ixmero.decide.app;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class AppMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Version 1 gains DecideBean.repeat, which reads false on existing rows. oldVersion is
        // raised only when DecideBean exists, so without that class the version 2 step below is
        // skipped as well.
        if (oldVersion == 1 && newVersion == 2
                || (oldVersion == 1 && newVersion == 3)) {
            RealmObjectSchema decideBeanSchema = schema.get("DecideBean");
            if (decideBeanSchema != null) {
                decideBeanSchema.addField("repeat", boolean.class);//加个字段
                oldVersion++;
            }
        }
        if (oldVersion == 2 && newVersion == 3) {
            // These fields match DecideHistoryBean exactly, with timeStamp as the primary key.
            schema.create("DecideHistoryBean")
                    .addField("decideName", String.class)
                    .addField("decideId", String.class)
                    .addField("timeStamp", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("selection", String.class)
                    .addField("resourceId", int.class)
                    .addRealmListField("list", String.class)
                    .addField("sortId", int.class)
                    .addField("repeat", boolean.class);
        }
    }
}
