/*
 * List adapter for BleDevice rows. Counting, items and ids come from DefaultBaseAdapter, and a
 * concrete subclass still has to supply getView.
 */
package veldenia.pachongshe.com.myapplication.utils.adapter;

import java.util.List;

import veldenia.pachongshe.com.myapplication.Bean.BleDevice;
import veldenia.pachongshe.com.myapplication.utils.DefaultBaseAdapter;

/**
 * 蓝牙设备列表
 */
public abstract class DeviceAdapter extends DefaultBaseAdapter<BleDevice> {
    public DeviceAdapter(List<BleDevice> data) {
        super(data);
    }
}
