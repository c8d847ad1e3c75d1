// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: cached child view lookup, text
// setting, and child (long-)click forwarding to the owning BaseQuickAdapter's listeners.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** A click on the child calls the adapter's OnItemChildClickListener with this row's adapter position. */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (adapter != null && adapter.mOnItemChildClickListener != null
                    && position != RecyclerView.NO_POSITION) {
                adapter.mOnItemChildClickListener.onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }

    /** A long click on the child calls the adapter's OnItemChildLongClickListener; its result is returned. */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(v -> {
            int position = getAdapterPosition();
            return adapter != null && adapter.mOnItemChildLongClickListener != null
                    && position != RecyclerView.NO_POSITION
                    && adapter.mOnItemChildLongClickListener.onItemChildLongClick(adapter, v, position);
        });
        return this;
    }
}
