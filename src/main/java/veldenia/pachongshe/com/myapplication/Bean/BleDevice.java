package veldenia.pachongshe.com.myapplication.Bean;

import android.bluetooth.BluetoothDevice;

// a device found by the Bluetooth scan, with its scan record and signal strength
public class BleDevice {
    private BluetoothDevice device;
    private byte[] scanBytes;
    private int riss;

    public BleDevice(BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.device = device;
        this.scanBytes = scanRecord;
        this.riss = rssi;
    }

    public int getRiss() {
        return riss;
    }

    public byte[] getScanBytes() {
        return scanBytes;
    }
}
