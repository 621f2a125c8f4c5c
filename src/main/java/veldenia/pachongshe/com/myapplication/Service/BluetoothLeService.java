/*
 * Bound service that talks to a BLE lock. A client binds, takes the service through LocalBinder,
 * calls initBluetooth and then connect with a MAC address. The GATT callback discovers services,
 * turns on notifications for the notify characteristic and sends broadcasts on connect, disconnect
 * and discovery. Each notification is sent out as hex in a data broadcast. writeCharacteristic
 * encrypts a frame with AES before writing it, and Decrypt reverses that for received frames.
 */
package veldenia.pachongshe.com.myapplication.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import veldenia.pachongshe.com.myapplication.utils.HexUtils;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.SampleGattAttributes;

/**
 * 蓝牙锁通信服务：连接、开启通知、加密写入、广播锁返回的数据
 */
public class BluetoothLeService extends Service {
    /**
     * One binder per service; getService hands bound clients this same instance.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Must run before connect, which returns false while the adapter is null.
     */
    public boolean initBluetooth() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // autoConnect is false, so this makes one direct attempt. The returned gatt replaces any
        // earlier one, and the two lookups below use it.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * Runs on a Binder thread, not the main thread; results leave it only as broadcasts.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("com.nokelock..ACTION_GATT_CONNECTED");
                // Discovery starts only after connecting, and its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("com.nokelock..ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = getCharacteristic(SampleGattAttributes.NOTIFY_UUID);
            // On failure, or if the lock lacks the notify characteristic, no discovered broadcast
            // is sent.
            if (status != BluetoothGatt.GATT_SUCCESS || notify == null) {
                return;
            }
            // This enables notification delivery on the phone only; the descriptor write below
            // tells the lock to send them.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(SampleGattAttributes.CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            // Sent even when the descriptor is absent and no descriptor write took place.
            broadcast("com.nokelock..ACTION_GATT_SERVICES_DISCOVERED");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Intent intent = new Intent("com.nokelock..ACTION_BLE_REAL_DATA");
            // Raw bytes are sent as a hex string; a receiver must turn them back into bytes and
            // call Decrypt.
            intent.putExtra("data", HexUtils.bytesToHexString(characteristic.getValue()));
            sendBroadcast(intent);
        }
    };

    private void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        // Both the service and the characteristic may be missing, and either case gives null.
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(SampleGattAttributes.bltServerUUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * 用锁的密钥加密 16 字节指令后写入
     */
    public void writeCharacteristic(byte[] frame, byte[] key) {
        // No gatt or no write characteristic makes this return silently, with nothing written.
        BluetoothGattCharacteristic characteristic = getCharacteristic(SampleGattAttributes.WRITE_UUID);
        if (characteristic == null) {
            return;
        }
        characteristic.setValue(crypt(Cipher.ENCRYPT_MODE, frame, key));
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Static, so it can decrypt received frames without a service instance.
     */
    public static byte[] Decrypt(byte[] frame, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, frame, key);
    }

    /**
     * Shared by encryption and decryption. Any cipher error is logged and gives null instead of an
     * exception.
     */
    private static byte[] crypt(int mode, byte[] frame, byte[] key) {
        try {
            // NoPadding needs the frame length to be a multiple of 16, for example one 16-byte
            // command. The key must be 16, 24 or 32 bytes, or init throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(frame);
        } catch (Exception e) {
            LogUtils.i("BluetoothLeService", e);
            return null;
        }
    }
}
