/*
 * Requests runtime permissions for its subclasses. requestPermission asks only for the permissions
 * not yet granted and calls permissionSuccess at once if none are missing. Otherwise the system
 * dialog answers through onRequestPermissionsResult, which calls the same hook only when every
 * result is a grant.
 */
package veldenia.pachongshe.com.myapplication;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限，全部授予后回调 permissionSuccess
 */
public class MPermissionsActivity extends Activity {

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission and requestPermissions are the Activity methods added in API 23.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With nothing to ask for, success runs at once, with the same requestCode.
        if (denied.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial ends the method silently, with no callback. If grantResults is empty,
        // the loop does nothing and permissionSuccess still runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    /**
     * Empty hook that subclasses override; requestCode tells which request finished.
     */
    public void permissionSuccess(int requestCode) {
    }
}
