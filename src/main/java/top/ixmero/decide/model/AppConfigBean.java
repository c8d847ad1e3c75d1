/*
 * Realm-stored configuration record for one decision, keyed by decideId, holding display text,
 * image, link and share URLs, ordering, flags and an extra string.
 */
package top.ixmero.decide.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppConfigBean extends RealmObject {
    @PrimaryKey
    private String decideId;
    private String decideName;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String linkUrl;
    private String shareUrl;

    private boolean enabled;
    private int sortId;
    private int resourceId;
    private long timeStamp;
    private String extra;

    public AppConfigBean() {
    }
}
