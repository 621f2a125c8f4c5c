package com.tencent.mm.sdk.modelmsg;

// Stand-in for the WeChat SDK SendAuth: the sign-in answer carrying the auth code.

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * Carries only code, unlike the WeChat SDK's Resp, which also carries state, lang and country.
     */
    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            if (bundle != null) {
                fromBundle(bundle);
            }
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(ConstantsAPI.KEY_AUTH_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(ConstantsAPI.KEY_AUTH_CODE);
        }
    }
}
