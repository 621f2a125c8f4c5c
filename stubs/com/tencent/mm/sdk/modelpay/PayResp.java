package com.tencent.mm.sdk.modelpay;

// Stand-in for the WeChat SDK PayResp: the payment answer of the WeChat app.

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
