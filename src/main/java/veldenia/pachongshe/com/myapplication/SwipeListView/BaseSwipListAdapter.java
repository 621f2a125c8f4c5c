package veldenia.pachongshe.com.myapplication.SwipeListView;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    /**
     * return true: can swip
     * return false: can not swip
     * default return true
     */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
