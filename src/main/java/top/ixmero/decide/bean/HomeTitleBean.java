/*
 * Marks a list row whose layout type is fixed at construction and returned by getItemType.
 */
package top.ixmero.decide.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeTitleBean implements MultiItemEntity {
    private int itemType;

    public HomeTitleBean(int type){
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
