/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the intent to the SDK, which calls
 * onResp, and only pay-type responses are acted on. Code 0 broadcasts "pay" and opens
 * ActivityOfMyWallet. Codes -2 and -1 get cancel and network-error messages, and any other code
 * gets a dialog with no message. Each pay response shows the dialog and then finishes the
 * activity.
 */
package veldenia.pachongshe.com.myapplication.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import veldenia.pachongshe.com.myapplication.ActivityOfMyWallet;
import veldenia.pachongshe.com.myapplication.utils.Inf;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	public static String order = "";
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, Inf.WXAPPID, true);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("wxrespmessage",req.openId+"    id");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("wxrespmessage",resp.errCode+"");
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("微信支付结果");
				if (resp.errCode ==0) {
					//支付成功
					builder.setMessage("支付成功");
					Bundle bundle = new Bundle();
					bundle.putString("type", "1");
					bundle.putString("orderSn", order);

                    // Receivers for the "pay" action learn of success, and the wallet screen
                    // receives the code as the string "0".
                    sendBroadcast(new Intent("pay"));
					Intent intent  = new Intent(WXPayEntryActivity.this, ActivityOfMyWallet.class);
					intent.putExtra("PAYCODE", resp.errCode+"");
					startActivity(intent);
					finish();
				}else
					if (resp.errCode == -2) {
						builder.setMessage("取消支付");
					}else if (resp.errCode == -1) {
						builder.setMessage("网络异常");	
					}
				builder.show();
            this.finish();
		}
		
	}
}
