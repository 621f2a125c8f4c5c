/*
 * Manual-entry unlock screen where the user types a bike number instead of scanning. Once the
 * trimmed input reaches six characters, the confirm button gets an active background and becomes
 * clickable. Confirming sends a rental request: Bluetooth unlock through rentBikeV2 with
 * gprsOpen=0 when the default adapter is enabled, and otherwise the rentBike endpoint. Each
 * response is parsed with Gson, and the result field r decides whether to store the number and
 * move to a use screen, send the user to buy time or log in, or show the server message. The
 * title's right-hand action opens the scanner.
 */
package veldenia.pachongshe.com.myapplication;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.BlueRentBikeBean;
import veldenia.pachongshe.com.myapplication.Bean.RentBikeBean;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

/***
 * 输入编号解锁界面
 */
public class InputActivity extends BaseActivity implements TextWatcher {

    private byte CHIP_TYPE;
    private byte DEV_TYPE;
    /**
     * Bound by ViewUtils.inject in initView, so the field is null before that call; the same holds
     * for tv_sure_number.
     */
    @ViewInject(R.id.et_bike_number)
    EditText et_bike_number;
    @ViewInject(R.id.tv_sure_number)
    Button tv_sure_number;
    private SharedPreferences pref;
    private String token;
    byte[] sendDataBytes = null;
    byte[] key = null;
    byte[] gettoken = {6, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private byte[] token1 = new byte[4];


    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.in_put_code_activity;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        setActivityTitle("车辆解锁");
        setActivityTitleRight("扫描用车");
        pref = getSharedPreferences("data", MODE_PRIVATE);
        // The token defaults to an empty string here; ActivityZxing uses null as its default.
        token = pref.getString("token", "");
    }

    @Override
    public void initListener() {
        // Runs after initView, so et_bike_number has already been injected.
        et_bike_number.addTextChangedListener(this);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.tv_sure_number,R.id.iv_back,R.id.tv_title_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                sta(this, ActivityZxing.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure_number:
                // The trimmed input is checked for emptiness and then read again for the request.
                // An empty or all-space entry only shows the prompt toast.
                if (!TextUtils.isEmpty(et_bike_number.getText().toString().trim())) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
                        bluerentBike(et_bike_number.getText().toString().trim());
                    }else {
                        rentBike(et_bike_number.getText().toString().trim());
                    }


                } else {
                    Toastutil.myToast(this, "请输入车牌号");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The button is only ever turned on here and never turned off again. Typing "123456"
        // enables it, and deleting back to "12345" leaves it enabled.
        if (et_bike_number.getText().toString().trim().length() >= 6) {
            tv_sure_number.setBackgroundResource(R.mipmap.button_began_ed);
            tv_sure_number.setClickable(true);
        }
    }

    /**
     * Uses the rentBike endpoint, which has no gprsOpen parameter, and sends its response to
     * parseRentBike.
     */
    private void rentBike(String bikeNo) {
        String getCodeUrl = "https://bike-cloud.example:81/api/rentBike?token=" + token + "&bikeNo=" + Uri.encode(bikeNo);
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String json = jsonObject.toString().trim();
                        parseRentBike(json);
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
     * On r=1 it stores the typed number and opens ActivityUseCar. Any other r closes this screen
     * and toasts the message, and it also opens the login screen when code is 1. For example, r=0
     * with code=1 opens login and shows the message; r=0 with code=0 just closes the screen with
     * the message.
     */
    private void parseRentBike(String json) {
        Gson gson = new Gson();
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode();
        RentBikeBean rentBikeBean = gson.fromJson(json, RentBikeBean.class);
        String msg = rentBikeBean.getMsg();
        int r = rentBikeBean.getR();
        if (r == 1) {
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString("bikenumber",et_bike_number.getText().toString().trim());
            editor.commit();
            sta(this, ActivityUseCar.class);
            finish();


        } else {
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
            finish();
            Toastutil.myToast(getApplicationContext(), msg);
        }



    }

    /**
     * Bluetooth-unlock request (gprsOpen=0) whose JSON reply goes to parseBlueRentBike.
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

    String bleMac;
    /**
     * On r=1 it passes the BLE MAC address, secret key and password to ActivityBlueProgressBar as
     * "address", "bleSecretKey" and "blePassword". r=-3 opens the buy-time screen with flag 3 and
     * no toast. r=-1 toasts the message and stays open. Any other value shows a timeout toast and
     * opens login.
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
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            // The stored number is read back from the input field at response time, so edits made
            // while the request was pending are what get saved.
            editor.putString("bikenumber",et_bike_number.getText().toString().trim());
            editor.commit();
            Intent intent = new Intent(this, ActivityBlueProgressBar.class);
            intent.putExtra("address",bleMac);
            intent.putExtra("bleSecretKey",bleSecretKey);
            intent.putExtra("blePassword",bluerentBikeBean.getData().getBlePassword());
            startActivity(intent);
            finish();

        } else if (r == -3) {
            Intent intent = new Intent(this, ActivityOfBuyTime.class);
            intent.putExtra("flag", 3);
            startActivity(intent);
            finish();
        } else if (r == -1){
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        }else {
            Toastutil.myToast(getApplicationContext(),"登录超时，请重新登录");
            sta(this, ActivityOfLogo.class);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
