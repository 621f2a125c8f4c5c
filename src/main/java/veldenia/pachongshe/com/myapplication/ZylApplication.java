/*
 * Application singleton. onCreate stores the instance for getInstance, which the activities use to
 * reach the shared Volley queue and to register themselves in an activity list. It also holds a
 * BluetoothLeService reference set from outside and a static main-activity reference, and shows
 * short toasts.
 */
package veldenia.pachongshe.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import veldenia.pachongshe.com.myapplication.Service.BluetoothLeService;

public class ZylApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null before the application is created.
     */
    private static ZylApplication instance;
    private static Activity mainActivity;
    /**
     * Each activity in the shown code adds itself from getLayoutResID.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private BluetoothLeService bluetoothLeService;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity runs, so their calls to getInstance see it.
        instance = this;
    }

    public static ZylApplication getInstance() {
        return instance;
    }

    /** One request queue for the whole app, so its dispatcher threads are started once. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use with the application context rather than an activity, so the
            // queue does not hold any one screen.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Uses the application context, so it works without an activity, with a short duration.
     */
    public void tt(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    public BluetoothLeService getBluetoothLeService() {
        return bluetoothLeService;
    }

    /**
     * Filled in by whichever code binds the service; getBluetoothLeService returns null until
     * then.
     */
    public void setBluetoothLeService(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }
}
