package com.tencent.mm.sdk.constants;

// Stand-in for the WeChat SDK ConstantsAPI: command types, plus this stand-in's own intent/Bundle keys.

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    // Package of the WeChat app that sendReq starts
    public static final String WX_PACKAGE = "com.tencent.mm";

    // Bundle keys of the intents exchanged with the WeChat app (names of this stand-in)
    public static final String KEY_COMMAND_TYPE = "wx_command_type";
    public static final String KEY_ERR_CODE = "wx_err_code";
    public static final String KEY_ERR_STR = "wx_err_str";
    public static final String KEY_OPEN_ID = "wx_open_id";
    public static final String KEY_TRANSACTION = "wx_transaction";
    public static final String KEY_AUTH_CODE = "wx_auth_code";
    public static final String KEY_PAY_APP_ID = "wx_pay_app_id";
    public static final String KEY_PAY_PARTNER_ID = "wx_pay_partner_id";
    public static final String KEY_PAY_PREPAY_ID = "wx_pay_prepay_id";
    public static final String KEY_PAY_NONCE_STR = "wx_pay_nonce_str";
    public static final String KEY_PAY_TIME_STAMP = "wx_pay_time_stamp";
    public static final String KEY_PAY_PACKAGE_VALUE = "wx_pay_package_value";
    public static final String KEY_PAY_SIGN = "wx_pay_sign";

    private ConstantsAPI() {
    }
}
