/*
 * Hosts the bike QR scanner and turns each decoded code into a bike number by deleting every
 * non-digit character. When the screen was started with the intent extra "text" equal to 1, it
 * returns that number to the caller. Otherwise it asks the server to rent the bike. If the default
 * Bluetooth adapter exists and is enabled, it asks for Bluetooth unlock (gprsOpen=0); if not, it
 * asks for network unlock (gprsOpen=1). The Gson-parsed field r then picks the next screen: a
 * progress screen, the buy-time screen, a toast, or the login screen. initView has to load the
 * token and the help image address from the "data" preferences before any scan result can arrive,
 * because both request builders read the token.
 */
package veldenia.pachongshe.com.myapplication;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.BlueRentBikeBean;
import veldenia.pachongshe.com.myapplication.utils.DialogWithOutView;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

/***
 * 扫码界面
 */
public class ActivityZxing extends BaseActivity{
    private boolean isopent;
    private CaptureFragment captureFragment;
    private SharedPreferences pref;
    private String token;
    /**
     * Camera that lightSwitch holds open to keep the torch lit below API 23. Turning the light off
     * releases it and sets it back to null.
     */
    private Camera m_Camera = null;
    /**
     * Digits of the most recent scan. The scan callback writes it, and both parse methods store it
     * under "bikenumber" after a successful rental.
     */
    private String bikenumber;
    /**
     * Address of the help image, read from preferences. It defaults to an empty string when it was
     * never saved.
     */
    private String scanhelp;
    /**
     * Launch mode from the intent extra "text" (0 when absent). A value of 1 means return the
     * scanned number; any other value starts a rental.
     */
    private int text;
    private ImageView imageview_torchlight_controler;
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // The pattern matches any single non-digit, so replacing every match with "" keeps only
        // the digits. For example "NO:12-345" becomes "12345". A code with no digits gives an
        // empty bike number, and it is still used.
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            Matcher m = p.matcher(result);
            bikenumber = m.replaceAll("").trim();
            // Caller mode: the number is returned under the key "result" with RESULT_OK, and the
            // scanner closes without any network call.
            if (text == 1) {
                Intent in = new Intent();
                in.putExtra("result", bikenumber);
                setResult(RESULT_OK, in);
                finish();
            } else {
                // getDefaultAdapter returns null on devices without Bluetooth. Both a null adapter
                // and a disabled adapter fall through to the network-unlock request.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
                    bluerentBike(bikenumber);
                }else {
                    rentBike(bikenumber);
                }
            }
        }
        @Override
        public void onAnalyzeFailed() {
            // A failed decode still reports RESULT_OK, so a caller must read CodeUtils.RESULT_TYPE
            // to tell failure apart from success. The result string is empty.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    public int getLayoutResID() {
        // BaseActivity.onCreate calls this before setContentView, so the activity is registered
        // with the application once per creation.
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activityzxing;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        pref = getSharedPreferences("data", MODE_PRIVATE);
        // The token is null when none was saved; string concatenation then puts the text "null"
        // into the request query.
        token = pref.getString("token", null);
        scanhelp = pref.getString("scanhelp","");
        text = getIntent().getIntExtra("text", 0);
        // Binds the @OnClick handler on this activity. It runs before the fragment is added, so
        // the title and button clicks are wired once the layout is shown.
        ViewUtils.inject(this);
        setActivityTitle(getString(R.string.usecartitle));
        setActivityTitleRight(getString(R.string.help));


        /**
         * 执行扫面Fragment的初始化操作
         */
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // The callback is attached before the fragment transaction is committed, so decode results
        // from the capture fragment reach analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void initListener() {

    }
    @Override
    public void initData() {
    }
    /**
     * BaseActivity has already set this object as the click listener of iv_back. Because this
     * override replaces the base version, it must finish the screen for iv_back itself. The
     * manual-entry button opens InputActivity without closing the scanner.
     */
    @OnClick({R.id.tv_title_right,R.id.bt_inputcode,R.id.iv_back})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                showScanHelp();
                break;
            case R.id.bt_inputcode:
                sta(this, InputActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The argument is the current light state. true means the torch is on: the camera is stopped
     * and released. false turns the torch on. Both branches act only below API 23; on API 23 and
     * higher the method does nothing.
     */
    private void lightSwitch(boolean lightStatus) {
        if (lightStatus == true) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (m_Camera != null) {
                    m_Camera.stopPreview();
                    m_Camera.release();
                    m_Camera = null;
                }
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PackageManager pm = getPackageManager();
                FeatureInfo[] features = pm.getSystemAvailableFeatures();
                // The camera is opened and set to torch mode only when the device lists the
                // camera-flash feature. Without that feature nothing happens.
                for (FeatureInfo info : features) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) { // 判断设备是否支持闪光灯
                        // Reuses a camera that is already open, so turning the torch on twice does
                        // not call Camera.open a second time.
                        if (null == m_Camera) {
                            m_Camera = Camera.open();
                        }
                        Camera.Parameters parameters = m_Camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        m_Camera.setParameters(parameters);
                        m_Camera.startPreview();
                    }
                }
            }
        }
    }
    /**
     * True on Android 6.0 (API 23) and later.
     */
    private boolean isM(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }else {
            return false;
        }
    }

    public ImageLoader imageLoader=ImageLoader.getInstance();

    /**
     * Shows a full-width dialog with a transparent background that loads the scanhelp image into
     * iv_image, caching it in memory. The close icon dismisses the dialog, and a tap outside
     * cancels it.
     */
    public void showScanHelp(){
        final  DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view=getLayoutInflater().inflate(R.layout.dialoghelp, null);
        ImageView p= dioalog_view.findViewById(R.id.iv_image);
        ImageView iv_quxiao= dioalog_view.findViewById(R.id.iv_quxiao);
        iv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlwv.dismiss();
            }
        });


        // The loader is configured from the application context on every call, so the
        // configuration does not refer to this activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplication()));
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        imageLoader.getInstance().displayImage(scanhelp, p, options);
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    String bleMac;
    /**
     * Sends a GET request to the rentBikeV2 endpoint with the token, the URL-encoded bike number
     * and gprsOpen=1. The request goes on the shared Volley queue, and Volley delivers the JSON to
     * parseRentBike on the main thread. A network or HTTP error only logs and shows a retry toast.
     */
    private void rentBike(String bikeNo) {
        String getCodeUrl = "https://bike-cloud.example:81/api/rentBikeV2?token=" + token + "&bikeNo=" + Uri.encode(bikeNo)+"&gprsOpen=1";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null,
                new Response.Listener<JSONObject>() {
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
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    /**
     * Reads the same JSON twice: r comes from BlueRentBikeBean and the message from BaseBean. For
     * example, r=1 stores the number and opens ActivityProgressBar, r=-3 opens the buy-time
     * screen, r=-1 shows the message and keeps the scanner open, and any other value opens the
     * login screen.
     */
    private void parseRentBike(String json) {
        Gson gson = new Gson();
        BlueRentBikeBean rentBikeBean = gson.fromJson(json, BlueRentBikeBean.class);
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode();
        int r = rentBikeBean.getR();
        if (r == 1) {
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString("bikenumber",bikenumber);
            // commit writes synchronously, so the stored number is on disk before the next screen
            // starts.
            editor.commit();
            Intent intent = new Intent(this, ActivityProgressBar.class);
            startActivity(intent);
            finish();

        } else if (r == -3) {
            Intent intent = new Intent(this, ActivityOfBuyTime.class);
            intent.putExtra("flag", 3);
            startActivity(intent);
            finish();
            // The toast uses the application context, so it still shows after this activity has
            // finished.
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        } else if (r == -1){
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        }else {
            sta(this, ActivityOfLogo.class);
            finish();
        }

    }

    byte[] bleSecretKey1=null;
    /**
     * Same request as rentBike but with gprsOpen=0, which asks for a Bluetooth unlock. The
     * response goes to parseBlueRentBike.
     */
    private void bluerentBike(String bikeNo) {
        String getCodeUrl = "https://bike-cloud.example:81/api/rentBikeV2?token=" + token + "&bikeNo=" + Uri.encode(bikeNo)+"&gprsOpen=0";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String json = jsonObject.toString().trim();
                        parseBlueRentBike(json);
                        LogUtils.i(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    /**
     * On r=1 it reads the BLE MAC address, secret key and password from the response data. It
     * passes them as the extras "address", "bleSecretKey" and "blePassword" to
     * ActivityBlueProgressBar. The other r values branch as in parseRentBike, except that the
     * final branch toasts a session-timeout message before opening login.
     */
    private void parseBlueRentBike(String json) {
        Gson gson = new Gson();
        BlueRentBikeBean bluerentBikeBean = gson.fromJson(json, BlueRentBikeBean.class);
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        baseBean.getCode();
        int r = bluerentBikeBean.getR();
        if (r == 1) {
            bleMac = bluerentBikeBean.getData().getBleMac();
           String BleDeviceId= bluerentBikeBean.getData().getBleDeviceId();
             String bleSecretKey=   bluerentBikeBean.getData().getBleSecretKey();
             String blePassword=bluerentBikeBean.getData().getBlePassword();
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString("bikenumber",bikenumber);
            editor.commit();
            Intent intent = new Intent(this, ActivityBlueProgressBar.class);
            intent.putExtra("address",bleMac);
            intent.putExtra("bleSecretKey",bleSecretKey);
            intent.putExtra("blePassword",blePassword);
            startActivity(intent);
            finish();

        } else if (r == -3) {
            Intent intent = new Intent(this, ActivityOfBuyTime.class);
            intent.putExtra("flag", 3);
            startActivity(intent);
            finish();
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
            finish();
        } else if (r == -1){
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        }else {
            Toastutil.myToast(getApplicationContext(),"登录超时，请重新登录");
            sta(this, ActivityOfLogo.class);
            finish();
        }

    }

}
