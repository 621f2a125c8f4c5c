/*
 * Shows an ongoing bike ride: a map with the rider's position, a per-second ride timer, and
 * buttons to unlock, report a repair or return the bike. Ride state (start counter, token, bike
 * number) is read from the "data" SharedPreferences in onCreate, and the location callback writes
 * each new fix back there. The AMap location client feeds onLocationChanged every two seconds; the
 * first good fix centres the map and triggers the nearby-parks request, whose reply becomes map
 * markers. Unlock and return go through Volley requests carrying the stored token, and their JSON
 * replies are parsed with Gson into beans whose r value picks the next screen or message.
 */
package veldenia.pachongshe.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.CurrentBean;
import veldenia.pachongshe.com.myapplication.Bean.GetNearBikeBean;
import veldenia.pachongshe.com.myapplication.Bean.ReturnBikeBean;
import veldenia.pachongshe.com.myapplication.utils.DateUtils;
import veldenia.pachongshe.com.myapplication.utils.DialogWithOutView;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityUseCar extends Activity implements View.OnClickListener, AMap.OnMarkerClickListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.InfoWindowAdapter, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener {

    private AMap aMap;//地图对象
    /**
     * Static list shared by every instance; the copy-on-write list lets refreshLogInfo iterate
     * while other code appends without a ConcurrentModificationException.
     */
    public static List<String> logList = new CopyOnWriteArrayList<>();
    /**
     * Flipped on each lock-button press; refreshLogInfo also sets it false on every resume after
     * the first.
     */
    private boolean lock = true;
    /**
     * Becomes true after the first onResume, so refreshLogInfo can tell a first resume from later
     * ones.
     */
    private boolean f = false;
    private SharedPreferences pref;
    /**
     * startTime counts the ride timer's one-second ticks; it is seeded from preferences so a
     * restored ride keeps counting from where it was.
     */
    private int startTime, totalUseTime;
    /**
     * token is sent with the unlock and return requests; bikenumber fills the bike-number label.
     */
    private String ridebanner, token, bikenumber;
    private String message;
    private CurrentBean currentBean;
    /**
     * The fields marked with ViewInject are filled by ViewUtils.inject in onCreate; they are null
     * before that call.
     */
    @ViewInject(R.id.btn_returncar)
    Button btn_returncar;
    @ViewInject(R.id.btn_lock)
    Button btn_lock;
    @ViewInject(R.id.btn_repair_bike)
    Button btn_repair_bike;
    @ViewInject(R.id.tv_bike_number)
    TextView tv_bike_number;
    @ViewInject(R.id.c_have_used_time)
    Chronometer c_have_used_time;
    /**
     * Set by the map in activate and cleared in deactivate; onLocationChanged forwards fixes to it
     * only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mapLocationListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Updated from each successful fix; they stay 0.0 until the first one arrives, and both the
     * return and nearby-parks URLs use them.
     */
    private double latitude;
    private double longitude;
    MapView mapView;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car);
        mapView = findViewById(R.id.mapView1);
        // MapView must get its onCreate before getMap is called below, and it is passed the saved
        // state so the map can restore itself.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Registers this activity as location source and as the map's click, marker and
        // info-window handler, so every map callback below lands here.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uis = aMap.getUiSettings();
            aMap.setLocationSource(this);//获取当前的位置
            uis.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            uis.setZoomControlsEnabled(true);

            uis.setCompassEnabled(true);
            uis.setZoomPosition(1);//缩放按钮位置
            aMap.setTrafficEnabled(false);     // 不显示实时交通状况
            aMap.setOnMapClickListener(this);//点击地图
            aMap.setOnMarkerClickListener(this);//当点marker 时
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位

        }

        //开启定位
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // Continuous Battery_Saving fixes every 2000 ms with mock locations disabled; each fix
        // arrives in onLocationChanged.
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置为持续定位
        mLocationOption.setOnceLocation(false);

        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //定位间隔，单位是毫秒
        mLocationOption.setInterval(2*1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        // Must run before tv_bike_number and c_have_used_time are used a few lines below.
        ViewUtils.inject(this);
        //将activity实例传入application中
        ZylApplication.setMainActivity(this);
        ZXingLibrary.initDisplayOpinion(this);
        // The intent extras are read here but not used further in this method.
        Bundle extrasIntent = getIntent().getExtras();
        //得到各自sharedpreferences
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The defaults 0, "" and null apply when no ride has been stored yet.
        startTime = pref.getInt("startTime", 0);
        totalUseTime = pref.getInt("totalUseTime", 0);
        ridebanner = pref.getString("ridebanner", "");
        token = pref.getString("token", null);
        bikenumber = pref.getString("bikenumber", null);
        message = pref.getString("message", null);

        View view = findViewById(R.id.tv_title);
        if (view != null) ((TextView) view).setText("骑行中");
        tv_bike_number.setText(bikenumber);
        // Both branches start the same self-reposting one-second tick; the first resumes from the
        // stored count, the second starts from 0. The isDestroyed check ends the loop once the
        // activity is gone.
        if (startTime != 0) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    if (isDestroyed()) return;
                    startTime += 1;
                    // Each tick adds one to startTime and redraws the label, for example a stored
                    // 59 shows the text for 60 after the first tick.
                    c_have_used_time.setText(DateUtils.getTime(startTime));
                    handler.postDelayed(this, 1000);//设置延迟时间，此处是1秒
                }
            };
            handler.post(runnable);
        } else {
            startTime = 0;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    if (isDestroyed()) return;
                    startTime += 1;
                    c_have_used_time.setText(DateUtils.getTime(startTime));
                    handler.postDelayed(this, 1000);//设置延迟时间，此处是1秒
                }
            };
            handler.post(runnable);
        }

    }

    /**
     * Offers time purchase; confirming opens ActivityOfBuyTime with flag 1 and finishes this
     * screen, cancelling only closes the dialog.
     */
    public void showBuyTime() {
        DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = this.getLayoutInflater().inflate(R.layout.buy_time_d, null);
        dioalog_view.findViewById(R.id.btn_withdraw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUseCar.this, ActivityOfBuyTime.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                dlwv.dismiss();
                finish();
            }
        });
        dioalog_view.findViewById(R.id.btn_withdeaw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    /**
     * DateUtils.getHMS must return digits only, because Long.parseLong throws
     * NumberFormatException on anything else before the chronometer starts.
     */
    public void onRecordStart(long alreadyUseTime) {
        c_have_used_time.setBase(Long.parseLong(DateUtils.getHMS(alreadyUseTime)));
        c_have_used_time.start();
    }

    /**
     * Sends the return request with the token and the latest fix; the reply goes to
     * parseReturnBike and network errors are only logged.
     */
    private void returnBike() {
        String url = "https://api.example:81/api/returnBike?token=" + token + "&longitude=" + longitude + "&latitude=" + latitude;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            // parseReturnBike carries the same API-level annotation, so the listener repeats it
            // where it calls that method.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                LogUtils.i(json);
                parseReturnBike(json);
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

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void parseReturnBike(String json) {
        Gson gson = new Gson();
        ReturnBikeBean returnBikeBean = gson.fromJson(json, ReturnBikeBean.class);
        int r = returnBikeBean.getR();
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode();
        // A positive r is success; r of -2 and -3 give the not-locked and not-in-parking-area
        // messages, and any other value, such as 0 or -1, gives a generic failure toast.
        if (r > 0) {
            Intent intent = new Intent(this, ActivityOfReturnBike.class);
            SharedPreferences pref1 = this.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref1.edit();
            // Clearing the stored counter and bike number means the next ride screen starts its
            // timer from zero with an empty bike-number label.
            editor.putInt("startTime", 0);
            editor.putInt("totalUseTime", 0);
            editor.putString("bikenumber", "");
            editor.commit();
            // The use time and the three charge amounts go in a nested Bundle under the single
            // "data" extra for ActivityOfReturnBike.
            Bundle data = new Bundle();
            data.putInt("useTime", returnBikeBean.getData().getUseTime());
            data.putFloat("useDeposit", returnBikeBean.getData().getUseDeposit());
            data.putFloat("useBalance", returnBikeBean.getData().getUseBalance());
            data.putFloat("totalCharge", returnBikeBean.getData().getTotalCharge());
            intent.putExtra("data", data);
            startActivity(intent);
        } else if (r == -2) {
            Toastutil.myToast(getApplicationContext(), "自行车未手动上锁，未归返成功");
        } else if (r == -3) {
            Toastutil.myToast(getApplicationContext(), "自行车未在停车区，未归返成功");
        } else {
            Toastutil.myToast(getApplicationContext(), "未归返成功");
        }
    }

    /**
     * Handles both the interface onClick and the xUtils OnClick binding for the four listed view
     * ids.
     */
    @Override
    @OnClick({R.id.btn_lock, R.id.btn_repair_bike, R.id.btn_returncar, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repair_bike:
                startActivity(new Intent(ActivityUseCar.this, ActivityOfRepair.class));
                finish();
                break;
            case R.id.btn_lock:
                // Each press sends the unlock request and flips lock, whichever value it held.
                if(lock){openbike();lock=false;}else{openbike();lock=true;}
                break;
            case R.id.btn_returncar:
                sureReturnBike();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result = data.getExtras().getString("result");
    }

    /**
     * Return goes through this confirmation dialog; only the submit button calls returnBike, and
     * tapping outside or cancel dismisses it.
     */
    public void sureReturnBike() {
        DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = this.getLayoutInflater().inflate(R.layout.dialog_return_bike, null);
        dioalog_view.findViewById(R.id.btn_return_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnBike();
                dlwv.dismiss();
            }
        });
        dioalog_view.findViewById(R.id.btn_return_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    /**
     * Same dialog pattern using the lock-bike layout; confirming sends the unlock request.
     */
    public void givebike() {
        DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = this.getLayoutInflater().inflate(R.layout.dialog_lockbike, null);
        dioalog_view.findViewById(R.id.btn_withdraw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openbike();
                dlwv.dismiss();
            }
        });
        dioalog_view.findViewById(R.id.btn_withdeaw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    /**
     * Shown after a successful unlock reply; its confirm button sends the unlock request again.
     */
    public void openbikedialog() {
        DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = this.getLayoutInflater().inflate(R.layout.dialog_open_bike, null);
        dioalog_view.findViewById(R.id.btn_withdraw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openbike();
                dlwv.dismiss();
            }
        });
        dioalog_view.findViewById(R.id.btn_withdeaw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    /**
     * Unlock request with only the token; the reply goes to parseOpenBike.
     */
    private void openbike() {
        String url = "https://api.example:81/api/openMyBike?token=" + token;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseOpenBike(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parseOpenBike(String json) {
        Gson gson = new Gson();
        BaseBean currentBean = gson.fromJson(json, BaseBean.class);
        int code = currentBean.getCode();
        int r = currentBean.getR();
        // r == 1 is checked first; otherwise code == 1 opens ActivityOfLogo, so for example r = 0
        // with code = 1 leaves this screen for that one, while r = 0 with code = 0 does nothing.
        if (r == 1) {
            openbikedialog();
            Toastutil.myToast(getApplicationContext(), "自行车解锁成功");
        } else if (code == 1) {
            startActivity(new Intent(this, ActivityOfLogo.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLogInfo();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference handed to ZylApplication in onCreate, and stops the location client
        // so no fixes arrive after destruction.
        ZylApplication.setMainActivity(null);
        mapView.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * Joins logList entries with blank lines into a local string; the flag part makes every resume
     * after the first set lock to false.
     */
    public void refreshLogInfo() {
        String AllLog = "";
        for (String Log : logList) {
            AllLog += Log + "\n\n";
        }
        if (f == true) {
            lock = false;
        }
        f = true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    /**
     * Returning false does not consume the click, so the map keeps its default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mapLocationListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mapLocationListener = null;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * Filled by parseNearbyBikeParks; addMarkersToMap reads each park's coordinates and bike count
     * from it.
     */
    private GetNearBikeBean getNearBikeBean;
    private List<GetNearBikeBean.DataBean> markdata;
    /**
     * Collects every marker position so the camera can be fitted around all of them.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    /**
     * Clears the map, then adds one marker per park whose icon and attached object are the bike
     * count plus "辆". The loop count comes from markerList while the values come from
     * getNearBikeBean, and parseNearbyBikeParks passes that same list. Any exception is logged and
     * the camera still animates to the collected bounds with padding 1.
     */
    public void addMarkersToMap(List markerList) {
        aMap.clear();
        try {
            int j = markerList.size();
            for (int i = 0; i < j; i++) {
                LatLng latLng = new LatLng(getNearBikeBean.getData().getList().get(i).getLatitude(), getNearBikeBean.getData().getList().get(i).getLongitude());
                boundsBuilder.include(latLng);
                Marker waybillMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(getMyView(getNearBikeBean.getData().getList().get(i).getBikeNum() + "辆")))
                );
                waybillMarker.setObject(getNearBikeBean.getData().getList().get(i).getBikeNum() + "辆");
            }

        } catch (Exception e) {
            Log.e("error", "添加marke错误:" + e);
        }
        //缩放到包含所有标记的可视区域
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 1));
    }

    /**
     * Inflates the marker layout and sets its text; BitmapDescriptorFactory.fromView turns this
     * view into the marker icon.
     */
    protected View getMyView(String pm_val) {
        View view = getLayoutInflater().inflate(R.layout.mymarker, null);
        TextView tv_val;
        tv_val = view.findViewById(R.id.marker_tv_val);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * Called once, after the first good fix, with the current coordinates; the reply goes to
     * parseNearbyBikeParks.
     */
    private void getNearbyBikeParks() {
        String getCodeUrl = "https://api.example:81/api/getNearbyBikeParks?longitude=" + longitude + "&latitude=" + latitude + "&distance=500000";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseNearbyBikeParks(json);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.i("CodeError", volleyError);
                    }
                });
        mQueue.add(jsonObjectRequest);
    }

    private void parseNearbyBikeParks(String json) {
        Gson gson = new Gson();
        getNearBikeBean = gson.fromJson(json, GetNearBikeBean.class);
        // Markers are drawn only when r is 1 and the list is non-empty, so an empty reply leaves
        // the map as it was.
        if (getNearBikeBean.getR() == 1) {
            //如果附近有自行车
            if (getNearBikeBean.getData().getList().size() > 0) {
                List<GetNearBikeBean.DataBean.ListBean> markerList = getNearBikeBean.getData().getList();
                addMarkersToMap(markerList);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 is a usable fix; any other code is logged with its info and shown as a
        // failure toast.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                // Each fix is committed to preferences as strings, so the last known position is
                // kept every two seconds.
                pref.edit().putString("latitude", String.valueOf(latitude)).putString("longitude", String.valueOf(longitude)).commit();
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress(); //地址

                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省级信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码

                //显示我的位置标记
                if (mapLocationListener != null) mapLocationListener.onLocationChanged(aMapLocation); // 显示系统小蓝点
                // isFirstLoc makes the zoom to 17, the centring, the address toast and the park
                // fetch happen once; later fixes only move the blue dot.
                if (isFirstLoc) {
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    if (mapLocationListener != null) mapLocationListener.onLocationChanged(aMapLocation);
                    StringBuffer buffer = new StringBuffer();
                    // The address toast joins country, province, city, district, street and number
                    // with no separators.
                    buffer.append(aMapLocation.getCountry() + aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                    Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_LONG).show();
                    isFirstLoc = false;
                    //首次定位后加载附近的停车点
                    getNearbyBikeParks();
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Starts true and is cleared after the first successful fix.
     */
    private boolean isFirstLoc = true;

}
