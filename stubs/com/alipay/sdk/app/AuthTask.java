package com.alipay.sdk.app;

// Stand-in for the Alipay AuthTask: pays nothing; answers "6001" (user cancelled) unless a test set another answer.

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static volatile Map<String, String> answer;
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    // For tests: the answer authV2 gives; null restores the unpaid default.
    public static void setAnswer(Map<String, String> answer) {
        AuthTask.answer = answer;
    }

    public Map<String, String> authV2(String info, boolean showLoading) {
        Map<String, String> set = answer;
        if (set != null) {
            return new HashMap<>(set);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
