package com.tencent.mm.sdk.modelbase;

// Stand-in for the WeChat SDK BaseReq: a request sent to the WeChat app.

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseReq {
    public String openId;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
        bundle.putString(ConstantsAPI.KEY_OPEN_ID, openId);
        bundle.putString(ConstantsAPI.KEY_TRANSACTION, transaction);
    }
}
