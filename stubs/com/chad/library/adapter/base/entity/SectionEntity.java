// Stand-in for BaseRecyclerViewAdapterHelper 2.x SectionEntity: either a header row (isHeader,
// header text) or an item row wrapping t.
package com.chad.library.adapter.base.entity;

public class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
