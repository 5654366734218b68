/*
 * Inflates one row from layoutResId for each item and binds the item at a position to its holder
 * through convert, which subclasses override.
 */
package com.draverel.driver.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/** A RecyclerView adapter over the caller's own list; each row of layoutResId is filled by convert. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected final int layoutResId;
    /**
     * Held by reference, so changes to the caller's list show only after the caller notifies the
     * adapter.
     */
    protected final List<T> data;

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is never called for it.
        return data == null ? 0 : data.size();
    }

    protected void convert(BaseHolder holder, T item) {
    }
}
