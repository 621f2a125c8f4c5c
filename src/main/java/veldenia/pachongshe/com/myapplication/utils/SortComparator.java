/*
 * Orders BleDevice entries with the larger getRiss value first.
 */
package veldenia.pachongshe.com.myapplication.utils;

import java.util.Comparator;

import veldenia.pachongshe.com.myapplication.Bean.BleDevice;

/**
 * 按信号强度排序，强的在前
 */
public class SortComparator implements Comparator<BleDevice> {
    @Override
    public int compare(BleDevice a, BleDevice b) {
        // Subtracting b from a puts larger values first: a=-40 and b=-70 give -30, so a comes
        // before b.
        return b.getRiss() - a.getRiss();
    }
}
