/*
 * Base list adapter backed by a caller's list, whose reference it keeps without copying;
 * subclasses still supply getView.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class DefaultBaseAdapter<T> extends BaseAdapter {
    protected List<T> data;

    public DefaultBaseAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Not guarded for null; the list reads it only for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }
}
