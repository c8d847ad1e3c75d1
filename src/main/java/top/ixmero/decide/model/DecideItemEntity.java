/*
 * Realm-stored list entry that also serves as a multi-type adapter item. Every instance reports
 * item type 4, which the adapter uses to pick its layout.
 */
package top.ixmero.decide.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DecideItemEntity extends RealmObject implements MultiItemEntity {
    @PrimaryKey
    private String decideId;
    private String decideName;
    private String title;
    private String subtitle;
    private long timeStamp;
    private String imageUrl;
    private String extra;

    public DecideItemEntity() {
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
