/*
 * Realm model for one recorded decision result, holding the decision's id and name, a selection
 * string, the option list and when the result happened. Its fields match the DecideHistoryBean
 * schema that AppMigration creates for version 3. toString formats the options the same way
 * DecideBean does.
 */
package top.ixmero.decide.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/*
 * realm类需要继承{@link RealmObject} 类
 * 这样能避免 RealmObject 实现所有方法的样板方法和提供正确的 error/crash 处理
 */
public class DecideHistoryBean extends RealmObject {
    /**
     * The timestamp is the primary key, so two results saved with the same timeStamp share one key
     * and cannot both be kept.
     */
    @PrimaryKey
    //时间戳
    private long timeStamp;

    private String decideName;
    private String decideId;
    //选项
    private String selection;

    private RealmList<String> list;

    private int resourceId;
    private int sortId;
    private boolean repeat;

    /**
     * Realm needs this public no-argument constructor.
     */
    public DecideHistoryBean() {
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

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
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


    @Override
    public String toString() {
        // Same format as DecideBean: each option followed by " / ", or an empty string for a null
        // or empty list.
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
