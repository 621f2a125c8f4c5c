/*
 * Holds the GATT UUIDs the app uses for the lock: the service, the characteristic it writes to and
 * the one that notifies. It also builds the broadcast filter for connection, disconnection,
 * service discovery, incoming data and adapter on/off events.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import java.util.UUID;

public class SampleGattAttributes {
    public static final UUID bltServerUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it turns notifications on.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static IntentFilter makeGattUpdateIntentFilter() {
        // A receiver registered with this filter gets only intents whose action matches one of
        // these strings exactly, so they must stay identical to the strings the sender broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nokelock..ACTION_GATT_CONNECTED");
        filter.addAction("com.nokelock..ACTION_GATT_DISCONNECTED");
        filter.addAction("com.nokelock..ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.nokelock..ACTION_BLE_REAL_DATA");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }
}
