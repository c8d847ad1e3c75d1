/*
 * Plain multi-type adapter item holding a text and the item type given at construction, which
 * getItemType returns so the adapter can choose a layout.
 */
package top.ixmero.decide.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItem implements MultiItemEntity {

    private int itemType;

    private String text;

    public TypedItem(int itemType, int size, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
