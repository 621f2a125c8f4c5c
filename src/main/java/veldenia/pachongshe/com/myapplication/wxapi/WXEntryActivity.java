/*
 * Completes a WeChat login. The WeChat SDK delivers the authorization result to this activity
 * through its launching intent, and onResp turns a successful result's code into a server login
 * request. parseLogin then stores the returned user profile and opens the next screen. onCreate
 * registers the app and hands the intent to the SDK before any callback can arrive, and
 * onNewIntent repeats that hand-off when the activity is reused. The push registration id read
 * from the shared "data" preferences is sent with the login.
 */
package veldenia.pachongshe.com.myapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.ActivityOfLogo;
import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.Loginbean;
import veldenia.pachongshe.com.myapplication.MainActivity;
import veldenia.pachongshe.com.myapplication.R;
import veldenia.pachongshe.com.myapplication.ZylApplication;
import veldenia.pachongshe.com.myapplication.utils.Inf;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;
import veldenia.pachongshe.com.myapplication.utils.UserManage;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Push registration id loaded in onCreate and appended to the login query; it stays null when
	 * the preference was never written, because the default passed in is the still-null field.
	 */
	private String mRegId;
	private SharedPreferences pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("data", MODE_PRIVATE);
		mRegId = pref.getString("mRegId", mRegId);
		// The SDK is created and registered before handleIntent, so the result carried by the
		// intent can be routed to onReq or onResp.
		if (api == null){
			api = WXAPIFactory.createWXAPI(this, Inf.WXAPPID, true);
			api.registerApp(Inf.WXAPPID);
		}
		api.handleIntent(getIntent(), this);
		Intent intent = getIntent();
		handleIntent(intent);
		
	}

	public void onReq(BaseReq req) {
	}

	/**
	 * Called by the SDK during handleIntent. Only ERR_OK carries an auth code, which starts the
	 * asynchronous server login. Every branch then finishes the activity, so the login callbacks
	 * run after it has closed and show their toasts through the application context.
	 */
	public void onResp(BaseResp resp) {
		String result;
		String openId = resp.openId;
		int errCode = resp.errCode;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Requires that the response belongs to a SendAuth request, since the cast otherwise
			// throws ClassCastException.
			String code = ((SendAuth.Resp)resp).code;
			getlogin(code);
			result = "登录成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "errcode_cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "errcode_deny";
			break;
		default:
			result = "errcode_unknown";
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// setIntent keeps getIntent current, and then the SDK dispatches the new result to onResp.
		setIntent(intent);
		api.handleIntent(intent,this);//让WXEntryActivity监听Intent
	}
	
	private void handleIntent(Intent intent){
		SendAuth.Resp resp=new SendAuth.Resp(intent.getExtras());
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			
		}
	}
	
	//登录
	private void getlogin(String code){
		// With a null body, Volley sends this as a GET whose query carries the code, the push
		// token and platform value 2. It runs on the shared queue, and its listeners are called on
		// the main thread.
		String httpUrl = "https://cloud.service.example:81/api/appWeixinLogin?"+"code="+code+"&pushToken="+mRegId+"&pushPlatform=2";
		RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(httpUrl,null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Successful replies are logged and parsed, while network or HTTP failures
						// only show a retry-later toast.
						String info = response.toString().trim();
						LogUtils.i(info);
						parseLogin(info);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("CodeError",error);
						Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * The same JSON is parsed twice: Loginbean supplies r, msg and the user data, and BaseBean
	 * supplies code. If r is 1, the success path runs. Otherwise, a code of 1 opens ActivityOfLogo
	 * before msg is shown, and any other code only shows msg.
	 */
	private void parseLogin(String info) {
		Gson gson = new Gson();
		Loginbean loginbean = gson.fromJson(info, Loginbean.class);
    	String msg= loginbean.getMsg();
		int r=loginbean.getR();
		BaseBean baseBean = gson.fromJson(info,BaseBean.class);
 		int code = baseBean.getCode();
		if (r==1) {
			//存储个人数据
 			SharedPreferences pref = getSharedPreferences("data",MODE_PRIVATE);
 			SharedPreferences.Editor editor = pref.edit();
 			editor.putString("token", loginbean.getData().getToken());
 			editor.putString("name", loginbean.getData().getName());
 			editor.putString("nickname", loginbean.getData().getNickname());
 			editor.putString("avatar", loginbean.getData().getAvatar());
 			editor.putString("mobile", loginbean.getData().getMobile());
 			editor.putString("cardId", loginbean.getData().getCardId());
 			editor.putLong("createTime", loginbean.getData().getCreateTime());
 			editor.putInt("realNameStatus", loginbean.getData().getRealNameStatus());
 			editor.putInt("gender", loginbean.getData().getGender());
 			editor.putFloat("balance", loginbean.getData().getBalance());
 			editor.putFloat("deposit", loginbean.getData().getDeposit());
 			editor.putFloat("depositNeed", loginbean.getData().getDepositNeed());
 			editor.putLong("lastLoginTime", loginbean.getData().getLastLoginTime());
 			editor.commit();
 			
 			UserManage.getInstance().saveUserInfo(WXEntryActivity.this,loginbean.getData().getToken());
 			
 			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
 			startActivity(intent);
 			Toastutil.myToast(getApplicationContext(), "登录成功");
		}else {
			if (code == 1) {
				Intent intent = new Intent(getApplicationContext(),ActivityOfLogo.class);
				startActivity(intent);
			}
 			Toastutil.myToast(getApplicationContext(), msg);
		}
	}
	
}
