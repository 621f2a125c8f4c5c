/*
 * Runs one bike unlock over Bluetooth LE while a progress bar fills. The activity binds
 * BluetoothLeService, scans for five seconds, then connects to the lock address passed in the
 * intent and exchanges 16-byte frames encrypted with the Base64-decoded bleSecretKey. Lock replies
 * arrive as hex text through the broadcast receiver and are decrypted in parseData; their header
 * picks the next write, sent through the handler, or opens ActivityUseCar. A timer thread feeds
 * progress ticks and early on asks the handler to call rentBikeV2, whose result picks the next
 * screen. Scan results pass from the scan callback through bleDeviceList to DeviceThread, and
 * matching ones go into adapterList.
 */
package veldenia.pachongshe.com.myapplication;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Base64.BASE64Decoder;
import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.BleDevice;
import veldenia.pachongshe.com.myapplication.Bean.BlueRentBikeBean;
import veldenia.pachongshe.com.myapplication.Bean.GetCurrentOpenBikeBean;
import veldenia.pachongshe.com.myapplication.Service.BluetoothLeService;
import veldenia.pachongshe.com.myapplication.utils.HexUtils;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.ParseLeAdvData;
import veldenia.pachongshe.com.myapplication.utils.SampleGattAttributes;
import veldenia.pachongshe.com.myapplication.utils.SortComparator;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;
import veldenia.pachongshe.com.myapplication.utils.adapter.DeviceAdapter;

public class ActivityBlueProgressBar extends MPermissionsActivity {
    private String token1;
    private SharedPreferences pref;
    private GetCurrentOpenBikeBean getCurrentOpenBikeBean;
    private String address;
    private String bleSecretKey;
    private String blePassword;
    private String bikenumber;
    private boolean isRefreshing = false;
    /**
     * Devices already seen in the current scan, used only so each BluetoothDevice yields one
     * BleDevice; the three lists are synchronized because the scan callback, DeviceThread and the
     * main thread all touch them.
     */
    private List<BluetoothDevice> bluetoothDeviceList = Collections.synchronizedList(new ArrayList<BluetoothDevice>());
    /**
     * Queue of raw scan results waiting for DeviceThread, which reads and removes entry 0 each
     * pass.
     */
    private List<BleDevice> bleDeviceList = Collections.synchronizedList(new ArrayList<BleDevice>());
    /**
     * Devices that passed parseAdvData; message 3 re-sorts them with comp.
     */
    private List<BleDevice> adapterList = Collections.synchronizedList(new ArrayList<BleDevice>());//rssi后的数组
    private DeviceAdapter adapter;
    /**
     * Set to a SortComparator in initWidget, which runs in onCreate before any message 3 can
     * arrive.
     */
    private Comparator comp;
    private BluetoothAdapter bluetoothAdapter;
    private BleDevice bleDevice;
    private ProgressBar progressBar_id;
    int result;
    /**
     * Added to 5 on every progress tick; it stays 0 here, so each tick adds 5.
     */
    int j = 0;
    /**
     * 初始化服务
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service is published to ZylApplication only when initBluetooth succeeds;
            // startScanDevice and the handler read it from there.
            BluetoothLeService bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (bluetoothLeService.initBluetooth()) {
                ZylApplication.getInstance().setBluetoothLeService(bluetoothLeService);
                bluetoothAdapter = bluetoothLeService.getmBluetoothAdapter();
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1 is the one onActivityResult checks before starting a scan.
                    startActivityForResult(enableBT, 1);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZylApplication.getInstance().setBluetoothLeService(null);
        }
    };
    /**
     * Created on the main thread, so every case runs there: 0 to 2 write lock frames, 3 re-sorts
     * the device list, 4 is a progress tick and 5 calls rentBike.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // First write of the exchange, queued two seconds after services are
                    // discovered; its reply, with header 0602, supplies the token.
                    ZylApplication.getInstance().getBluetoothLeService().writeCharacteristic(gettoken, secretKeyBytes);
                    break;
                case 1:
                    // Token bytes fill indexes 4 to 7; before the 0602 reply arrives, token is
                    // still four zero bytes.
                    byte[] batteryBytes = new byte[]{
                            0x02, 0x01, 0x01, 0x01, token[0], token[1], token[2],
                            token[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                    ZylApplication.getInstance().getBluetoothLeService().writeCharacteristic(batteryBytes, secretKeyBytes);
                    break;
                case 2:
                    // Indexes 3 to 8 take the six password bytes and 9 to 12 the token, padded
                    // with zeros to 16 bytes, so passwordBytes must hold at least six bytes.
                    sendDataBytes = new byte[]{
                            0x05, 0x01, 0x06, passwordBytes[0], passwordBytes[1], passwordBytes[2],
                            passwordBytes[3], passwordBytes[4], passwordBytes[5],
                            token[0], token[1], token[2], token[3],
                            0x00, 0x00, 0x00};
                    ZylApplication.getInstance().getBluetoothLeService().writeCharacteristic(sendDataBytes, secretKeyBytes);
                    break;
                case 3:
                    Collections.sort(adapterList, comp);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    // With j at 0 every tick adds 5; the timer thread sends 51 ticks, 255 in all,
                    // and ProgressBar clamps at its maximum.
                    progressBar_id.incrementProgressBy(j + 5);
                    break;
                case 5:
                    rentBike();
                    break;
                default:
                    break;
            }
        }
    };
    private byte[] passwordBytes;
    private byte[] secretKeyBytes;


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions handled here are those in the filter from
            // SampleGattAttributes.makeGattUpdateIntentFilter.
            String action = intent.getAction();
            switch (action) {
                case "com.nokelock..ACTION_GATT_CONNECTED"://蓝牙连接上
                    break;
                case "com.nokelock..ACTION_GATT_DISCONNECTED"://蓝牙断开
                    break;
                case "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED"://建立通信
                    // Waits two seconds after discovery before the first write.
                    handler.sendEmptyMessageDelayed(0,2000);
                    break;
                case "com.nokelock..ACTION_BLE_REAL_DATA":
                    // The data extra holds the lock's notification as hex text.
                    String data = intent.getStringExtra("data");
                    parseData(data);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED://监听蓝牙状态
                    break;
            }
        }
    };
    private byte CHIP_TYPE;
    private byte DEV_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);

        registerReceiver(broadcastReceiver, SampleGattAttributes.makeGattUpdateIntentFilter());
        pref = getSharedPreferences("data", MODE_PRIVATE);
        token1 = pref.getString("token", null);
        address = getIntent().getStringExtra("address");
        bleSecretKey = getIntent().getStringExtra("bleSecretKey");
        blePassword = getIntent().getStringExtra("blePassword");
        bikenumber = pref.getString("bikenumber", null);
        // If decoding throws, the exception is dropped and whichever key fields were not yet set
        // stay null.
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            passwordBytes = decoder.decodeBuffer(blePassword);//密码信息
            secretKeyBytes = decoder.decodeBuffer(bleSecretKey);//密匙信息
            if (passwordBytes.length <= 0) {
                // An empty decoded password falls back to six bytes of 0x30.
                passwordBytes = new byte[]{0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
            }
        } catch (Exception e) {
        }
        progressBar_id = findViewById(R.id.progressBar_id);
        initBLE();
        initWidget();

        // i runs 0, 20, ... 1000, giving 51 ticks about 100 ms apart (about 5.1 s); after the
        // fifth tick i becomes 100 and message 5 fires, so rentBike starts about 0.5 s in, in
        // parallel with the Bluetooth exchange.
        new Thread() {
            @Override
            public void run() {
                int i = 0;
                while (i <= 1000) {
                    try {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.getData().putInt("size", i);
                        handler.sendMessage(msg);
                        sleep(100);
                        i += 20;
                        if (i == 100) { //连接服务，拿数据,拿到数据之后在主线程当中调接口 进行
                            handler.sendEmptyMessage(5);
                        }
                    } catch (Exception e) {
                        // What code -1 hits the handler's default case and does nothing.
                        handler.obtainMessage(-1).sendToTarget();
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan starts 500 ms after each resume, through the permission request in
        // refreshDevice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDevice();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued writes and ticks so none run after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        // Ends the whole app process, which also stops DeviceThread and the timer thread.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initBLE() {
        Intent intent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if needed; it reaches this code only through
        // onServiceConnected.
        boolean isSuccess = bindService(intent, connection, BIND_AUTO_CREATE);
        if (isSuccess) {
            Log.w(ActivityBlueProgressBar.class.getSimpleName(), "蓝牙初始化成功");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Matches the enable-Bluetooth request from onServiceConnected; once Bluetooth is on, the
        // scan is started again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                System.out.println("蓝牙已打开");
                refreshDevice();
            } else if (resultCode == RESULT_CANCELED) {
                System.out.println("取消打开");
            }
        }
    }

    private void rentBike() {
        // Values are concatenated unencoded; a null token or bike number becomes the text "null".
        // gprsOpen is always 1.
        String getCodeUrl = "https://api.bikerental.example:81/api/rentBikeV2" + "?token=" + token1 + "&bikeNo=" + bikenumber+"&gprsOpen="+1;
        LogUtils.i("rentBikeV2 bikeNo=" + bikenumber);
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();

        // With a null body this Volley constructor sends a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseRentBike(json);
                LogUtils.i(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parseRentBike(String json) {
        Gson gson = new Gson();
        // The same JSON is read twice: r comes from BlueRentBikeBean, the message text from
        // BaseBean.
        BlueRentBikeBean rentBikeBean = gson.fromJson(json, BlueRentBikeBean.class);
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        baseBean.getCode();
        int r = rentBikeBean.getR();
        // Any r other than 1, -3 or -1 leaves the user on this screen.
        if (r == 1) {
            Intent intent = new Intent(this, ActivityUseCar.class);
            startActivity(intent);
            finish();
        } else if (r == -3) {
            Intent intent = new Intent(this, ActivityOfBuyTime.class);
            intent.putExtra("flag",3);
            startActivity(intent);
            finish();
            // Uses the application context, so the toast still shows after finish.
            Toastutil.myToast(getApplicationContext(), baseBean.getMsg());
        } else if (r == -1) {
            Toastutil.myToast(getApplicationContext(), baseBean.getMsg());
        }
    }

    private void initWidget() {
        comp = new SortComparator();
        /**
         * 单开一个线程来读数据
         */
        new Thread(new DeviceThread()).start();
    }

    private void refreshDevice() {
        // Scanning starts only when the grant comes back to permissionSuccess with code 101.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }


    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 101) {
            startScanDevice();
        }
    }

    /**
     * 扫描蓝牙
     */
    private void startScanDevice() {
        // Guards against a second scan when onResume and onActivityResult both call refreshDevice;
        // every early return and the end of the scan window reset it.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        BluetoothLeService bluetoothLeService = ZylApplication.getInstance().getBluetoothLeService();
        if (bluetoothLeService == null) {
            isRefreshing = false;
            return;
        }
        final BluetoothAdapter bluetoothAdapter = bluetoothLeService.getmBluetoothAdapter();
        if (bluetoothAdapter == null) {
            isRefreshing = false;
            return;
        }
        // Each scan starts from empty lists, so devices from an earlier scan are not matched
        // again.
        bluetoothDeviceList.clear();
        adapterList.clear();
        bleDeviceList.clear();
        // Only devices advertising bltServerUUID are reported.
        bluetoothAdapter.startLeScan(new UUID[]{SampleGattAttributes.bltServerUUID}, leScanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
                bluetoothAdapter.stopLeScan(leScanCallback);
                // Connects to the address from the intent, whatever the scan found.
                ZylApplication.getInstance().getBluetoothLeService().connect(address);
                unregisterReceiver(broadcastReceiver); // registered in onCreate: once is enough
                registerReceiver(broadcastReceiver, SampleGattAttributes.makeGattUpdateIntentFilter());
            }
        }, 5000);
    }

    /**
     * 扫描蓝牙设备回调
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            // BluetoothDevice equality is by hardware address, so repeat advertisements from one
            // device are skipped.
            if (!bluetoothDeviceList.contains(device)) {
                bluetoothDeviceList.add(device);
                bleDevice = new BleDevice(device, scanRecord, rssi);
                bleDeviceList.add(bleDevice);//全部掉bean当中去
            }
        }
    };

    byte[] gettoken={0x06,0x01,(byte)0x01,(byte)0x01,0x00,0x00,0x00,0x00,
            0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
    private byte[] token=new byte[4];
    byte[] sendDataBytes=null;
    private boolean isAuto=true;
    private int count = 0;

    // 解密锁返回的数据，按指令头分别处理
    private void parseData(String value) {
        // Replies shorter than 16 bytes are ignored; only the first 16 bytes are decrypted.
        byte[] values = HexUtils.hexStringToBytes(value);
        if (values == null || values.length < 16) {
            return;
        }
        byte[] x = new byte[16];
        System.arraycopy(values, 0, x, 0, 16);
        byte[] decrypt = BluetoothLeService.Decrypt(x, secretKeyBytes);
        // Upper-cased so the header checks below compare against uppercase hex such as "050F" or
        // "CB0503".
        String decryptString = HexUtils.bytesToHexString(decrypt).toUpperCase();
        if (decryptString.startsWith("0602")) {
            // Token bytes are taken from indexes 3 to 6, CHIP_TYPE from 7 and DEV_TYPE from 10.
            if (decrypt != null && decrypt.length == 16 && decrypt[0]==6&&decrypt[1]==2) {
                //token
                token[0] = decrypt[3];
                token[1] = decrypt[4];
                token[2] = decrypt[5];
                token[3] = decrypt[6];
                CHIP_TYPE=decrypt[7];
                DEV_TYPE=decrypt[10];
                handler.sendEmptyMessageDelayed(1,1000);
            }
            // Queues message 1 at once whether or not the check above passed, in addition to the
            // delayed one.
            handler.sendEmptyMessage(1);
        } else if(decryptString.startsWith("0202")) {
        	if (!decryptString.startsWith("020201ff")) {
				String substring = decryptString.substring(6,8);
			}
        } else if (decryptString.startsWith("0502")) {
            // Any 0502 reply except one starting 05020101 opens ActivityUseCar and closes this
            // screen; 050F below works the same way.
            if (!decryptString.startsWith("05020101")) {
                Intent intent = new Intent(this,ActivityUseCar.class);
                startActivity(intent);
                finish();
            }
        } else if (decryptString.startsWith("050F")) {
            if (!decryptString.startsWith("050F0101")) {
                Intent intent = new Intent(this,ActivityUseCar.class);
                startActivity(intent);
                finish();
            }
        } else if (decryptString.startsWith("050D")) {
            if (!decryptString.startsWith("050D0101")) {
            }
        } else if (decryptString.startsWith("0508")) {
            // isAuto is set to true and not cleared in this file, so these replies resend message
            // 2 after one second.
            if (!decryptString.startsWith("05080101")) {
                if (isAuto) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        } else if (decryptString.startsWith("0505")) {
            if (!decryptString.startsWith("05050101")) {
            }
        } else if (decryptString.startsWith("CB0503")) {
            // Same layout as message 2, with 0x04 as the second byte, written straight away rather
            // than through the handler.
            ZylApplication.getInstance().getBluetoothLeService().
                    writeCharacteristic(new byte[]{
                            0x05,0x04,0x06,passwordBytes[0],passwordBytes[1],passwordBytes[2] ,
                            passwordBytes[3],passwordBytes[4] ,passwordBytes[5],
                            token[0],token[1],token[2] ,token[3] , 0x00, 0x00,0x00}, secretKeyBytes);
        }
    }

    /**
     * 解析蓝牙广播包
     */
    private boolean parseAdvData(int rssi, byte[] scanRecord) {
        //判断信号强度
        if (rssi >= -75) {
            // 0xff is the BLE advertising type for manufacturer-specific data; a device at -80 dBm
            // is rejected before this parse.
            byte[] data = ParseLeAdvData.adv_report_parse((short) 0xff, scanRecord);
            if (data != null) {
                if (data.length >= 2) {
                    // Matches when that data begins with bytes 1 and 2; for example, rssi -60 with
                    // data 01 02 ... returns true.
                    if (data[0] == 01 && data[1] == 02) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void getCurrentOpeningBikeStatus() {
        String getCodeUrl = "https://api.bikerental.example:81/api/getCurrentOpeningBikeStatus" + "?token=" + token1;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseOpeningBikeStatus(json);
                LogUtils.i("getCurrentOpeningBikeStatus" +json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parseOpeningBikeStatus(String json) {
        Gson gson = new Gson();
        getCurrentOpenBikeBean = gson.fromJson(json, GetCurrentOpenBikeBean.class);
        String msg = getCurrentOpenBikeBean.getMsg();
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        baseBean.getCode();
        int r = getCurrentOpenBikeBean.getR();
        // r equal to 1 or at most 0 both open ActivityUseCar; r above 1 stays here.
        if (r == 1 ) {
            Intent intent = new Intent(this, ActivityUseCar.class);
            startActivity(intent);
            finish();
        } else if (r <= 0) {
            Intent intent = new Intent(this, ActivityUseCar.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 蓝牙任务：从扫描结果中筛选符合条件的设备
     */
    class DeviceThread implements Runnable {
        @Override
        public void run() {
            // Polls without sleeping; entry 0 is removed after each check, whether or not it
            // matched.
            while (true) {
                if (bleDeviceList.size() > 0) {
                    BleDevice bleDevice1 = bleDeviceList.get(0);
                    if (bleDevice1 != null) {
                        boolean isRightDevice = parseAdvData(bleDevice1.getRiss(), bleDevice1.getScanBytes());
                        if (isRightDevice) {
                            adapterList.add(bleDevice1);
                            handler.sendEmptyMessage(3);
                        }
                    }
                    bleDeviceList.remove(0);
                }
            }
        }
    }
}
