/*
 * Realm model for a decision, made of a unique id, a required name, a list of option strings and
 * display fields. The getters and setters pass straight through to the fields, and toString joins
 * the options into one string for display.
 */
package top.ixmero.decide.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/*
 * realm类需要继承{@link RealmObject} 类
 * 这样能避免 RealmObject 实现所有方法的样板方法和提供正确的 error/crash 处理
 */
public class DecideBean extends RealmObject {
    @PrimaryKey
    private String decideId;

    @Required
    private String decideName;

    private RealmList<String> list;

    private int resourceId;
    private int sortId;
    /**
     * Added to existing databases by the version 1 to 2 step in AppMigration.
     */
    private boolean repeat;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public DecideBean() {
    }

    public DecideBean(String decideId) {
        this.decideId = decideId;
    }

    public String getDecideName() {
        return decideName;
    }

    public void setDecideName(String decideName) {
        this.decideName = decideName;
    }


    public String getDecideId() {
        try {
            return decideId;
        } catch (Exception ignore) {
            return null;
        }
    }

    public void setDecideId(String decideId) {
        this.decideId = decideId;
    }

    public RealmList<String> getList() {
        try {
            return list;
        } catch (Exception ignore) {
            return null;
        }
    }

    public void setList(RealmList<String> list) {
        this.list = list;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        // Each option is appended followed by " / ", so the list A, B gives "A / B / " with a
        // trailing separator. A null or empty list gives an empty string.
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String item : list) {
                builder.append(item).append(" / ");
            }
            return builder.toString();
        } else {
            return "";
        }
    }
}
