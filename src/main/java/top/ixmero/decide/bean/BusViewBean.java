/*
 * Holds one list entry for a multi-type adapter, where getItemType returns mType to pick the row
 * layout. The two-string constructor fixes type 1 and fills number and name, and the logo flag
 * starts false.
 */
package top.ixmero.decide.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BusViewBean implements MultiItemEntity {
    private String mName;
    private String mNo;
    /**
     * Stays 0 with the no-argument constructor until setType is called.
     */
    private int mType = 0;

    public boolean isShowLogo() {
        return mShowLogo;
    }

    public void setShowLogo(boolean show) {
        mShowLogo = show;
    }

    private boolean mShowLogo;

    public String getNo() {
        return mNo;
    }

    public void setNo(String no) {
        mNo = no;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(int type) {
        mType = type;
    }

    public BusViewBean(int type) {
        mType = type;
    }

    public BusViewBean(String no, String name) {
        mType = 1;
        mNo = no;
        mName = name;
    }

    public BusViewBean() {
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
