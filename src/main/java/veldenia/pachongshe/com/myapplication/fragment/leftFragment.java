/*
 * Side menu fragment that shows the signed-in user's phone number and avatar, and opens a screen
 * for each menu row. onCreate reads the profile from the private "data" preferences into fields;
 * onCreateView then inflates the menu, wires the five rows and the avatar to onClick, and starts
 * loading the stored avatar URL. On each onResume, getAccountInfo sends the stored token to the
 * account endpoint, and parseAccountInfo either saves the returned avatar URL back to the same
 * preferences and reloads the image, or shows the server message as a toast. All network calls go
 * through the application's shared Volley RequestQueue.
 */
package veldenia.pachongshe.com.myapplication.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.ActivityBindMobile;
import veldenia.pachongshe.com.myapplication.ActivityGuideToUse;
import veldenia.pachongshe.com.myapplication.ActivityOfAboutOur;
import veldenia.pachongshe.com.myapplication.ActivityOfMyWallet;
import veldenia.pachongshe.com.myapplication.ActivityOfRepair;
import veldenia.pachongshe.com.myapplication.ActivityTravelRecord;
import veldenia.pachongshe.com.myapplication.Bean.Loginbean;
import veldenia.pachongshe.com.myapplication.PeopleCenterActivity;
import veldenia.pachongshe.com.myapplication.R;
import veldenia.pachongshe.com.myapplication.ZylApplication;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;
import veldenia.pachongshe.com.myapplication.view.CircleImageView;

public class leftFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_my_schedule;
    private RelativeLayout rl_guide;
    private RelativeLayout rl_my_wallet;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_baoxiu;
    private CircleImageView head_image;
    /**
     * Opened in onCreate and read again in getAccountInfo for the token; onCreate always runs
     * before onResume, so it is set by then.
     */
    private SharedPreferences read;
    /**
     * Empty string, never null, when no number is stored, which keeps mobile.isEmpty() in onClick
     * safe from a null value.
     */
    private String mobile;
    private String name;
    private String avatar;
    private TextView tv_name;
    /**
     * Falls back to -1 when the key is missing.
     */
    private int realNameStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 获取个人资料
        read = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        mobile = read.getString("mobile", "");
        name = read.getString("nickname", "");
        avatar = read.getString("avatar", "");
        realNameStatus = read.getInt("realNameStatus", -1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_menu, null);
        // Binding must follow inflation and uses mobile and avatar, which onCreate has already
        // read.
        findViews(view);
        return view;
    }

    public void findViews(View view) {
        rl_my_schedule=view.findViewById(R.id.rl_my_schedule);
        rl_guide=view.findViewById(R.id.rl_Guide_to_use);

        rl_my_wallet=view.findViewById(R.id.rl_my_wallet);
        rl_about_us=view.findViewById( R.id.rl_about_us);
        rl_baoxiu = view.findViewById(R.id.rl_baoxiu);

        head_image=view.findViewById(R.id.head_image);
        tv_name=view.findViewById(R.id.tv_name);

        rl_my_schedule.setOnClickListener(this);
        rl_guide.setOnClickListener(this);
        rl_my_wallet.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_baoxiu.setOnClickListener(this);

        head_image.setOnClickListener(this);

        // The name row shows the phone number, not the nickname.
        tv_name.setText(mobile);

        //加载图片
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // 服务器给返回图片地址
        ImageRequest imageRequest = new ImageRequest(
                avatar, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                head_image.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                head_image.setImageResource(R.mipmap.head);
            }
        });
        // Width and height of 0 ask Volley for the bitmap at full size; RGB_565 stores 2 bytes per
        // pixel. Any load failure shows the bundled R.mipmap.head instead.
        mQueue.add(imageRequest);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen re-fetches the account data and
        // avatar.
        getAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_image:
                startActivity(new Intent(getActivity(),PeopleCenterActivity.class));
                break;
            case R.id.rl_my_wallet:
                // Without a bound number the user goes to ActivityBindMobile, and the break inside
                // the if keeps the wallet from opening.
                if(mobile.isEmpty()){
                    Intent i=new Intent(getActivity(), ActivityBindMobile.class);
                    getActivity().startActivity(i);
                    break;
                }
                startActivity(new Intent(getActivity(),ActivityOfMyWallet.class));
                break;
            case R.id.rl_my_schedule:
                Intent intent=new Intent(getActivity(), ActivityTravelRecord.class);
                startActivity(intent);
                break;
            case R.id.rl_Guide_to_use:
                startActivity(new Intent(getActivity(),ActivityGuideToUse.class));
                break;

            case R.id.rl_baoxiu:
                startActivity(new Intent(getActivity(),ActivityOfRepair.class));
                break;

            case R.id.rl_about_us:
                startActivity(new Intent(getActivity(),ActivityOfAboutOur.class));
                break;
            default:
                break;
        }
    }
    private void getAccountInfo() {


        // A missing token is concatenated as the text "null"; login is always sent as 0, giving
        // "...&login=0".
        String url = "https://bike-service.example:81/api/getAccountInfo?token="
                + read.getString("token", null)
                + "&login=" + 0;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();

        // A null request body makes this a GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (getActivity() == null) return; // the screen was left before the answer
                        // 获取后台json数据
                        String json = jsonObject.toString().trim();

                        LogUtils.i(json);
                        // Only reached while the fragment is attached, so parseAccountInfo can
                        // call getActivity().
                        parseAccountInfo(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the error is only logged; the avatar already on screen stays.
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    /**
     * Maps the response into Loginbean; r equal to 1 means success, and any other value shows msg.
     */
    private void parseAccountInfo(String json) {
        Gson gson = new Gson();

        // json数据解析，将json数据解析成LoginBean类对象
        Loginbean loginbean = gson.fromJson(json, Loginbean.class);
        int r = loginbean.getR();
        String msg = loginbean.getMsg();
        if (r == 1) {

            // Success assumes getData() holds the account data with its avatar URL.
            String url = loginbean.getData().getAvatar();

            // 将头像保存至本地

            SharedPreferences pref = getActivity().getSharedPreferences("data",
                    getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("avatar", url);
            // commit writes synchronously, so the next onCreate reads this URL as the starting
            // avatar.
            editor.commit();

            RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
            ImageRequest imageRequest = new ImageRequest(
                    url, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                    head_image.setImageBitmap(response);
                }
            }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    head_image.setImageResource(R.mipmap.head);
                }
            });
            // Same load and fallback as in findViews, but for the freshly returned URL.
            mQueue.add(imageRequest);
        } else {
            // The toast shows the server's own message text.
            Toastutil.myToast(getActivity(), msg);
        }
    }
}
