/*
 * Collects a bike fault report and sends it as one GET request: a typed or scanned bike number,
 * any toggled fault parts and a free-text note. The cached token and location are added to the
 * request. Nine toggle buttons each flip a boolean flag and swap their icon between the _ed and
 * _un drawables. On submit, the flags are turned into a comma-terminated list of part codes. The
 * scan button starts ActivityZxing for a result, and onActivityResult copies the scanned text into
 * the bike number field. parseBrokenReport then either opens ActivityRepairSuccess or shows a
 * failure toast, depending on the server's r value.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Context;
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

import veldenia.pachongshe.com.myapplication.Bean.RepairBean;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityOfRepair extends BaseActivity implements View.OnClickListener,TextWatcher{
    @ViewInject(R.id.btn_zd)
    Button btn_zd;
    @ViewInject(R.id.btn_cs)
    Button btn_cs;
    @ViewInject(R.id.btn_cp)
    Button btn_cp;
    @ViewInject(R.id.btn_lt)
    Button btn_lt;
    @ViewInject(R.id.btn_other)
    Button btn_other;
    @ViewInject(R.id.et_put_bike_code)
    EditText et_put_bike_code;
    @ViewInject(R.id.btn_zxing)
    Button btn_zxing;
    @ViewInject(R.id.et_bike_bad)
    EditText et_bike_bad;

    @ViewInject(R.id.btn_sc)
    Button btn_sc;
    @ViewInject(R.id.btn_cl)
    Button btn_cl;
    @ViewInject(R.id.btn_ltai)
    Button btn_ltai;
    @ViewInject(R.id.btn_tb)
    Button btn_tb;
    /**
     * Holds the text from the most recent successful scan.
     */
    private String i;
    /**
     * Each flag records whether its toggle currently shows the selected (_ed) icon. The flags are
     * read only when the report is submitted.
     */
    public boolean otherSelected = false;
    public boolean ltaiSelected = false;
    public boolean ltSelected = false;
    public boolean scSelected = false;
    public boolean csSelected = false;
    public boolean zdSelected = false;
    public boolean cpSelected = false;
    public boolean clSelected = false;
    public boolean tbSelected = false;
    private String token;
    /**
     * Longitude and latitude are read once from preferences in initView and sent exactly as
     * stored; they are empty strings if nothing was saved.
     */
    private String longitude;
    private String latitude;
    private SharedPreferences pref;




    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_bad_bike;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        setActivityTitle(getString(R.string.bad_bike));
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The token and coordinates are read once here, so later changes to the preferences are
        // not seen until the activity is recreated.
        token = pref.getString("token", "");
        latitude = pref.getString("latitude", "");
        longitude = pref.getString("longitude", "");

    }

    @Override
    public void initListener() {
        et_put_bike_code.addTextChangedListener(this); //添加文本输入监听
        et_bike_bad.addTextChangedListener(this);  //添加文本输入监听

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner is started for a result on this screen, so any RESULT_OK is treated as
        // a scan. The returned intent must carry a "result" string extra, and its value replaces
        // whatever bike number was typed.
        switch (resultCode) {
            // 显示扫描到的内容
            case RESULT_OK:
                System.out.println(data.getExtras().getString("result"));
                i = data.getExtras().getString("result");
                et_put_bike_code.setText(i);
                break;
        }
    }

    @OnClick({R.id.btn_zxing, R.id.btn_zd, R.id.btn_cs, R.id.btn_cp, R.id.btn_lt, R.id.btn_sc, R.id.btn_cl, R.id.btn_ltai, R.id.btn_tb, R.id.btn_other, R.id.btn_repair_tj})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zxing:
                Intent in = new Intent();
                in.setClass(ActivityOfRepair.this, ActivityZxing.class);
                in.putExtra("text", 1);
                // The scan result comes back through onActivityResult above.
                startActivityForResult(in, 0);  //启动二维码扫描   返回值为0
                break;
            // Each toggle case below follows the same pattern: flip its flag, then show the
            // matching _ed icon when selected or the _un icon when not.
            case R.id.btn_zd://制动坏
                if (zdSelected) {
                    zdSelected = false;
                    btn_zd.setBackgroundResource(R.mipmap.icon_zd_un);
                } else {
                    zdSelected = true;
                    btn_zd.setBackgroundResource(R.mipmap.icon_zd_ed);
                }
                break;
            case R.id.btn_cs://车身坏
                if (csSelected) {
                    csSelected = false;
                    btn_cs.setBackgroundResource(R.mipmap.icon_cs_un);
                } else {
                    csSelected = true;
                    btn_cs.setBackgroundResource(R.mipmap.icon_cs_ed);
                }
                break;
            case R.id.btn_cp: //车牌坏
                if (cpSelected) {
                    cpSelected = false;
                    btn_cp.setBackgroundResource(R.mipmap.icon_cp_un);
                } else {
                    cpSelected = true;
                    btn_cp.setBackgroundResource(R.mipmap.icon_cp_ed);
                }
                break;
            case R.id.btn_lt: //轮胎坏
                if (ltSelected) {
                    ltSelected = false;
                    btn_lt.setBackgroundResource(R.mipmap.icon_lt_un);
                } else {
                    ltSelected = true;
                    btn_lt.setBackgroundResource(R.mipmap.icon_lt_ed);
                }
                break;
            case R.id.btn_other: //其他
                if (otherSelected) {
                    otherSelected = false;
                    btn_other.setBackgroundResource(R.mipmap.button_other_un);
                } else {
                    otherSelected = true;
                    btn_other.setBackgroundResource(R.mipmap.button_other_ed);
                }
                break;
            case R.id.btn_sc: //刹车
                if (scSelected) {
                    scSelected = false;
                    btn_sc.setBackgroundResource(R.mipmap.icon_sc_un);
                } else {
                    scSelected = true;
                    btn_sc.setBackgroundResource(R.mipmap.icon_sc_ed);
                }
                break;
            case R.id.btn_cl://车铃
                if (clSelected) {
                    clSelected = false;
                    btn_cl.setBackgroundResource(R.mipmap.icon_cl_un);
                } else {
                    clSelected = true;
                    btn_cl.setBackgroundResource(R.mipmap.icon_cl_ed);
                }
                break;
            case R.id.btn_ltai: //轮胎气
                if (ltaiSelected) {
                    ltaiSelected = false;
                    btn_ltai.setBackgroundResource(R.mipmap.icon_ltai_un);
                } else {
                    ltaiSelected = true;
                    btn_ltai.setBackgroundResource(R.mipmap.icon_ltai_ed);
                }
                break;
            case R.id.btn_tb: //托笔
                if (tbSelected) {
                    tbSelected = false;
                    btn_tb.setBackgroundResource(R.mipmap.icon_tb_un);
                } else {
                    tbSelected = true;
                    btn_tb.setBackgroundResource(R.mipmap.icon_tb_ed);
                }
                break;

            // Builds the parts list in the fixed order of the checks below, not in the order the
            // buttons were tapped. For example, tapping lt and then zd gives "0,3,"; tapping only
            // other gives "4,"; with nothing selected the list is an empty string.
            case R.id.btn_repair_tj:  //添加数据
                String s = "";
                if (zdSelected) {
                    s = s + "0,";
                }
                if (csSelected) {
                    s = s + "1,";
                }
                if (cpSelected) {
                    s = s + "2,";
                }
                if (ltSelected) {
                    s = s + "3,";
                }
                if (otherSelected) {
                    s = s + "4,";
                }
                if (scSelected) {
                    s = s + "5,";
                }
                if (clSelected) {
                    s = s + "6,";
                }
                if (ltaiSelected) {
                    s = s + "7,";
                }
                if (tbSelected) {
                    s = s + "8,";
                }
                // Only the bike number is required. A report with no parts selected and an empty
                // note is still sent.
                if (TextUtils.isEmpty(et_put_bike_code.getText().toString().trim())) {
                    Toastutil.myToast(this, "请输入单车号");
                } else {
                    sendrepair(s);
                }
                break;
            case R.id.iv_back:
                finish();
                break;

        }

    }

    /**
     * The note and bike number are escaped with Uri.encode because they are free text. The parts
     * list holds only digits and commas, and the coordinates are appended as stored. Unlike the
     * other outcomes, a network error shows a toast asking the user to try again later.
     */
    private void sendrepair(String s) {
        /**
         *
         * 提交报修问题
         */
        String url = "https://api.example:81/api/sendBrokenReport?token=" + token+"&notes="+Uri.encode(et_bike_bad.getText().toString())+"&bikeNo="+Uri.encode(et_put_bike_code.getText().toString())+"&parts="+s
                +"&latitude="+latitude+"&longitude="+longitude;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String str = jsonObject.toString().trim();
                        LogUtils.i(str);
                        parseBrokenReport(str);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.i("CodeError", volleyError);
                        Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
                    }
                });
        mQueue.add(jsonObjectRequest);

    }

    private void parseBrokenReport(String str) {
        Gson gson = new Gson();
        // The response is parsed as RepairBean, and only its r value is used.
        RepairBean baseBean = gson.fromJson(str, RepairBean.class);
        int r = baseBean.getR();
        // Both r 1 and r 2 open the success screen and close this one; they differ only in the
        // toast text, and r 2's message also reports the lock as opened. Any other r keeps the
        // form open and shows a failure toast.
        if (r == 1) {
            sta(this, ActivityRepairSuccess.class);
            finish();
            // The toast uses the application context, so it still appears after finish() has
            // closed this activity.
            Toastutil.myToast(getApplicationContext(),"提交成功");
        }else if(r==2){
            sta(this, ActivityRepairSuccess.class);
            finish();
            Toastutil.myToast(getApplicationContext(),"提交成功,车锁打开");
        }else {
            Toastutil.myToast(getApplicationContext(),"提交失败");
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

    }

}
