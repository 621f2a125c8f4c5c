package com.tencent.mm.sdk.modelbase;

// Stand-in for the WeChat SDK BaseResp: an answer sent back by the WeChat app.

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
        bundle.putInt(ConstantsAPI.KEY_ERR_CODE, errCode);
        bundle.putString(ConstantsAPI.KEY_ERR_STR, errStr);
        bundle.putString(ConstantsAPI.KEY_OPEN_ID, openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(ConstantsAPI.KEY_ERR_CODE);
        errStr = bundle.getString(ConstantsAPI.KEY_ERR_STR);
        openId = bundle.getString(ConstantsAPI.KEY_OPEN_ID);
    }

    /**
     * Defines fewer codes than the WeChat SDK, which also has ERR_SENT_FAILED and ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
