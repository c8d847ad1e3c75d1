/*
 * Realm model describing a decision's detail page, keyed by name, with text fields, image, link,
 * share and cover URLs, a tag, ordering and two flags.
 */
package top.ixmero.decide.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/*
 * realm类需要继承{@link RealmObject} 类
 * 这样能避免 RealmObject 实现所有方法的样板方法和提供正确的 error/crash 处理
 */
public class DecideDetailBean extends RealmObject {
    /**
     * The name is the primary key, so two details with the same name cannot both be stored.
     */
    @PrimaryKey
    private String name;

    private String title;
    private String subtitle;
    private String description;


    private String imageUrl;
    private String linkUrl;
    private String shareUrl;
    private String coverUrl;
    private String tag;
    private int resourceId;
    private boolean enabled;
    private boolean repeat;

    private int sortId;

    /**
     * Unlike DecideBean and DecideHistoryBean, repeat starts as true for newly constructed
     * objects.
     */
    public DecideDetailBean() {
        repeat = true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
