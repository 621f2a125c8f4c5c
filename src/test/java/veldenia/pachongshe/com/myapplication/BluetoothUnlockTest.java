/*
 * Runs a full Bluetooth unlock of a scanned bike. The rider account is prepared, the adapter
 * enabled, location granted and BluetoothLeService bound; scanning bike:100001 then opens
 * ActivityBlueProgressBar with the bike's key. The test then acts as the lock: it builds the
 * lock's GATT service, reports the connection, and decrypts with that key each frame the app
 * writes. It answers with frames encrypted the same way until ActivityUseCar starts. Main-looper
 * time is moved forward with idleFor so that the scan timeout and the delayed writes run.
 */
package veldenia.pachongshe.com.myapplication;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static veldenia.pachongshe.com.myapplication.utils.SampleGattAttributes.*;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import veldenia.pachongshe.com.myapplication.Service.BluetoothLeService;
import veldenia.pachongshe.com.myapplication.utils.HexUtils;

public class BluetoothUnlockTest extends AppTestBase {
    /**
     * The address whose GATT connection the test takes as the app's link to the lock.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Shared by written and notifyFrame: the app's GATT, the lock's notifying characteristic and
     * the AES key from the intent.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private byte[] key;

    @Test
    public void scannedBikeUnlocksOverBluetoothWithTheLocksToken() throws Exception {
        // A paid deposit and a balance of 10, so the backend lets this account ride.
        rider(10f);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter radio = shadowOf(bluetooth);
        radio.setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Binding to BluetoothLeService returns this instance's binder, so the screens work with
        // the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));

        RideTest.scanned(RideTest.open(ActivityZxing.class), "bike:100001");
        Intent toLock = started(ActivityBlueProgressBar.class);
        // The key arrives Base64-encoded in the intent; the MIME decoder also skips line breaks
        // inside it.
        key = Base64.getMimeDecoder().decode(toLock.getStringExtra("bleSecretKey"));
        Robolectric.buildActivity(ActivityBlueProgressBar.class, toLock).setup();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(500));
        // After 0.5 s exactly one LE scan is running; 5 seconds later it has stopped by itself.
        assertEquals(1, radio.getLeScanCallbacks().size());
        main.idleFor(Duration.ofSeconds(5));
        assertTrue(radio.getLeScanCallbacks().isEmpty());

        // the lock: its service, a write characteristic and a notifying one, as SampleGattAttributes names them
        gatt = shadowOf(bluetooth.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt lock = shadowOf(gatt);
        BluetoothGattService lockService = new BluetoothGattService(bltServerUUID, 0);
        notify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, PERMISSION_WRITE));
        lockService.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, PERMISSION_WRITE));
        lockService.addCharacteristic(notify);
        lock.addDiscoverableService(lockService);
        lock.allowCharacteristicNotification(notify);
        // After the connected callback the app discovers services and must write
        // ENABLE_NOTIFICATION_VALUE to the notifying characteristic's descriptor.
        lock.notifyConnection(MAC);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, lock.getLatestWrittenBytes());

        // Each step advances time so that the app's write happens, checks that frame, then answers
        // with the lock's next frame. Bytes from the lock's first answer reappear in the app's
        // next two frames.
        main.idleFor(Duration.ofSeconds(2));
        // Each expected frame is 32 lowercase hex characters, one 16-byte block.
        assertEquals("06010101" + "000000000000000000000000", written(lock));
        notifyFrame("0602071122334401000002");
        main.idleFor(Duration.ofSeconds(1));
        assertEquals("02010101" + "11223344" + "0000000000000000", written(lock));
        notifyFrame("05080100");
        main.idleFor(Duration.ofSeconds(1));
        assertEquals("050106" + "303132333435" + "11223344" + "000000", written(lock));
        notifyFrame("05020100");
        started(ActivityUseCar.class);
        assertNull(shadowOf(app).getNextStartedActivity()); // the unlock frame is handled once
    }

    /** The frame the app last wrote to the lock, decrypted with the bike's key. */
    private String written(ShadowBluetoothGatt lock) {
        // Undoes the app's encryption with BluetoothLeService's own Decrypt and the bike's key;
        // bytesToHexString gives lowercase text to match the expected strings.
        return HexUtils.bytesToHexString(BluetoothLeService.Decrypt(lock.getLatestWrittenBytes(), key));
    }

    /** The lock notifies a 16-byte frame, AES-encrypted with the bike's key. */
    private void notifyFrame(String hex) throws Exception {
        // ECB with no padding needs whole 16-byte blocks.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // copyOf pads with zeros: "05080100" becomes 4 bytes plus 12 zero bytes.
        notify.setValue(aes.doFinal(Arrays.copyOf(HexUtils.hexStringToBytes(hex), 16)));
        // Calls the app's GATT callback directly, as the stack would when the lock notifies.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }
}
