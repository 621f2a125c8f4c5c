package com.tencent.mm.sdk.modelpay;

// Stand-in for the WeChat SDK PayReq: the payment order handed to the WeChat app.

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks the extData field and the checkArgs check of the WeChat SDK's PayReq.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(ConstantsAPI.KEY_PAY_APP_ID, appId);
        bundle.putString(ConstantsAPI.KEY_PAY_PARTNER_ID, partnerId);
        bundle.putString(ConstantsAPI.KEY_PAY_PREPAY_ID, prepayId);
        bundle.putString(ConstantsAPI.KEY_PAY_NONCE_STR, nonceStr);
        bundle.putString(ConstantsAPI.KEY_PAY_TIME_STAMP, timeStamp);
        bundle.putString(ConstantsAPI.KEY_PAY_PACKAGE_VALUE, packageValue);
        bundle.putString(ConstantsAPI.KEY_PAY_SIGN, sign);
    }
}
