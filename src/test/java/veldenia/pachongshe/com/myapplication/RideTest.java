/*
 * Drives the bike-rental flow under Robolectric: entering or scanning a bike number, the unlock
 * wait screen, the ride map with park markers and a running timer, returning a bike inside or
 * outside a park, and filing a repair report. Each test first gets a token from rider or login and
 * turns Bluetooth on or off, which picks between the Bluetooth-lock path and the network unlock
 * path. It then clicks the real views and checks the next started Intent, the latest toast or
 * dialog, and the SharedPreferences file "data". The helpers share that file, the location manager
 * shadow and the main looper, which locate idles after each fix so listeners have run before the
 * next assertion.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RideTest extends AppTestBase {

    @Test
    public void typedNumberWithoutBluetoothStartsTheRide() throws Exception {
        rider(10f);
        // With Bluetooth off, a typed number skips the lock screen and goes straight to the ride
        // screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        InputActivity input = open(InputActivity.class);
        // Confirming while the field is still empty only raises the enter-number toast.
        input.findViewById(R.id.tv_sure_number).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        // The title bar's right button switches to the scanner screen.
        input.findViewById(R.id.tv_title_right).performClick();
        started(ActivityZxing.class);
        type(input, "100001");
        started(ActivityUseCar.class);
        // The typed number is stored under bikenumber, the same key openRide writes and the ride
        // screen shows.
        assertEquals("100001", prefs().getString("bikenumber", null));
    }

    @Test
    public void typedNumberWithBluetoothOnNeedsDepositAndAKnownBike() throws Exception {
        // A new login holds a deposit of 0 against the 199 the backend asks for, so its rent check
        // answers r -3, and the app opens the buy screen with flag 3.
        login("13800138005");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        type(open(InputActivity.class), "100001");
        assertEquals(3, started(ActivityOfBuyTime.class).getIntExtra("flag", 0));
        // rider(10f) lets the rent check pass; 999999 is not in the backend's bike table, so it
        // answers that the vehicle does not exist.
        rider(10f);
        type(open(InputActivity.class), "999999");
        idleUntil(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(open(InputActivity.class), "100001");
        // Bike 100001 is known and free, so the lock screen receives its MAC and the Base64 key
        // and password from the rent answer; trim() keeps whitespace around the Base64 text from
        // failing the match.
        Intent lock = started(ActivityBlueProgressBar.class);
        assertEquals("AA:BB:CC:DD:EE:01", lock.getStringExtra("address"));
        assertEquals("OmINOkcPHT0kZc3OWVBgTY==", lock.getStringExtra("bleSecretKey").trim());
        assertEquals("MDEyMzQ1", lock.getStringExtra("blePassword").trim());
    }

    @Test
    public void scanScreenHelpInputCodeAndScannedCodeUnlocksByGprs() throws Exception {
        rider(10f);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off, a scanned code leads to the network unlock wait screen rather than
        // the Bluetooth one.
        ActivityZxing scan = open(ActivityZxing.class);
        // On this screen the title bar's right button shows a help dialog with an image instead of
        // changing screens.
        scan.findViewById(R.id.tv_title_right).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing() && help.findViewById(R.id.iv_image) != null);
        scan.findViewById(R.id.bt_inputcode).performClick();
        started(InputActivity.class);
        // scanned feeds the text as if the camera had decoded it; the bikenumber check shows that
        // the bike: prefix is dropped before the number is saved.
        scanned(scan, "bike:100001");
        started(ActivityProgressBar.class);
        assertEquals("100001", prefs().getString("bikenumber", null));
    }

    @Test
    public void progressScreenMovesAndOpensTheRide() throws Exception {
        // openRide rents bike 100001 first, so the backend answers this screen's status requests
        // with a ride in progress.
        openRide(rider(10f));
        ActivityProgressBar wait = open(ActivityProgressBar.class);
        ProgressBar bar = wait.findViewById(R.id.progressBar_id);
        idleUntil(() -> bar.getProgress() > 0);
        started(ActivityUseCar.class);
        // later status answers and the end of the bar open no second ride screen
        Thread.sleep(2500);
        // The 2.5 s real sleep gives answers on background threads time to arrive; idling the main
        // looper then runs whatever they posted, so a second start would show up in the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rideShowsNearbyParksRunsTheTimerAndOpensTheLock() throws Exception {
        // openRide leaves bike 100001 rented on the backend, and the ride screen reads the number
        // back from bikenumber.
        openRide(rider(10f));
        ActivityController<ActivityUseCar> screen = ride();
        ActivityUseCar ride = screen.get();
        assertEquals("100001", text(ride, R.id.tv_bike_number));
        // This fix is about 55 m from the first park.
        locate(39.9090, 116.3980);
        MapView map = ride.findViewById(R.id.mapView1);
        // One marker per park: the first park holds bikes 100001 and 100002 but 100001 is rented,
        // leaving 1 free; the second holds 100003 and 100004, leaving 2.
        idleUntil(() -> map.getMap().getMapScreenMarkers().size() == 2);
        assertEquals(List.of("1辆", "2辆"), map.getMap().getMapScreenMarkers().stream().map(Marker::getObject).collect(Collectors.toList()));
        String before = text(ride, R.id.c_have_used_time);
        // Three seconds of Robolectric clock let the timer tick; the used time must still read
        // under ten seconds yet differ from the first reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(ride, R.id.c_have_used_time).matches("00:00:0\\d") && !text(ride, R.id.c_have_used_time).equals(before));
        // The lock button's success path shows a toast and then a dialog.
        ride.findViewById(R.id.btn_lock).performClick();
        idleUntil(() -> "自行车解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ride.deactivate(); // the map stops listening; fixes still come
        // This fix arrives after the screen is paused; the test only passes if handling it throws
        // nothing.
        locate(39.9091, 116.3981);
        // The back arrow finishes the screen rather than opening another.
        ride.findViewById(R.id.iv_back).performClick();
        assertTrue(ride.isFinishing());
        // After destroy the timer must have stopped, so two more seconds leave the used-time text
        // as it was.
        screen.destroy();
        String stopped = text(ride, R.id.c_have_used_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(stopped, text(ride, R.id.c_have_used_time));
    }

    @Test
    public void returnOutsideAParkFailsAndInsideShowsTheRideSummary() throws Exception {
        // A 0.5 balance is less than one hour's charge, so part of the fare must come from the
        // deposit.
        openRide(rider(0.5f));
        ActivityUseCar ride = ride().get();
        // This point is several kilometres from both parks and outside their 200 m radius, so the
        // backend refuses the return with r -3.
        locate(39.9500, 116.4500);
        returnBike(ride);
        idleUntil(() -> "自行车未在停车区，未归返成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This fix is about 14 m from the first park, inside its radius.
        locate(39.9088, 116.3976);
        returnBike(ride);
        // The summary screen is built from the started Intent, so it shows the values that the
        // return answer carried.
        Intent summary = started(ActivityOfReturnBike.class);
        ActivityOfReturnBike done = Robolectric.buildActivity(ActivityOfReturnBike.class, summary).setup().get();
        assertTrue(text(done, R.id.tv_have_used_time).matches("00:00:\\d\\d"));
        // Worked numbers: a ride under an hour is billed as one full hour of bike 100001's type at
        // 1.0; the 0.5 balance pays first and the other 0.5 comes from the deposit, so 199 drops
        // to 198.5.
        assertEquals("消费了1.0元", text(done, R.id.tv_have_used_money));
        assertEquals("0.5元", text(done, R.id.tv_ye_used_money));
        assertEquals("198.5元", text(done, R.id.tv_ye_deposit_money));
    }

    @Test
    public void repairTogglesPartsTakesTheScannedNumberAndSubmits() throws Exception {
        openRide(rider(10f));
        ActivityUseCar ride = ride().get();
        // This fix lies next to the second park, and the report must carry exactly these
        // coordinates.
        locate(39.9151, 116.4041);
        ride.findViewById(R.id.btn_repair_bike).performClick();
        ActivityOfRepair repair = Robolectric.buildActivity(ActivityOfRepair.class, started(ActivityOfRepair.class)).setup().get();
        // Submitting before a bike number is entered only raises a toast.
        repair.findViewById(R.id.btn_repair_tj).performClick();
        assertEquals("请输入单车号", ShadowToast.getTextOfLatestToast());
        // Each click flips the brake button between its selected and unselected images.
        Button brake = repair.findViewById(R.id.btn_zd);
        brake.performClick();
        assertEquals(R.mipmap.icon_zd_ed, shadowOf(brake.getBackground()).getCreatedFromResId());
        brake.performClick();
        assertEquals(R.mipmap.icon_zd_un, shadowOf(brake.getBackground()).getCreatedFromResId());
        repair.findViewById(R.id.btn_cl).performClick();
        // btn_zxing opens the scanner for a result; the test builds that scanner itself and hands
        // its result back through receiveResult, as the system would on return.
        repair.findViewById(R.id.btn_zxing).performClick();
        Intent toScan = started(ActivityZxing.class);
        ActivityZxing scan = Robolectric.buildActivity(ActivityZxing.class, toScan).setup().get();
        scanned(scan, "bike:100002");
        shadowOf(repair).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("100002", text(repair, R.id.et_put_bike_code));
        ((EditText) repair.findViewById(R.id.et_bike_bad)).setText("车铃不响");
        repair.findViewById(R.id.btn_repair_tj).performClick();
        started(ActivityRepairSuccess.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The backend keeps each report's query as it was sent, so latitude and longitude are the
        // strings the app put into its request.
        Map<String, String> report = server.reports().get(0);
        assertEquals(List.of("39.9151", "116.4041"), List.of(report.get("latitude"), report.get("longitude")));
    }

    /** Opens a ride on bike 100001 as the unlock screens do. */
    private void openRide(String token) throws Exception {
        // Calls the backend directly instead of going through the unlock screens, so a test can
        // start on the ride screen with the ride already open on the server.
        call("rentBike?token=" + token + "&bikeNo=100001");
        prefs().edit().putString("bikenumber", "100001").commit();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; data is the file that the app's screens read and write.
        return app.getSharedPreferences("data", 0);
    }

    /**
     * Types a number and presses confirm, the same path a user takes.
     */
    private void type(InputActivity input, String number) {
        ((EditText) input.findViewById(R.id.et_bike_number)).setText(number);
        input.findViewById(R.id.tv_sure_number).performClick();
    }

    static void scanned(ActivityZxing scan, String code) {
        // Fetches the capture fragment the scanner hosts in fl_my_container and calls its analyze
        // callback with a null bitmap, so the code takes the same success path as a camera decode.
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.getAnalyzeCallback().onAnalyzeSuccess(null, code);
    }

    private ActivityController<ActivityUseCar> ride() {
        // Grants fine location before the screen is created, so it starts with the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(ActivityUseCar.class).setup();
    }

    private void locate(double latitude, double longitude) {
        // Android treats a Location without both a wall-clock time and an elapsed-realtime stamp
        // as incomplete, so both are set; idling the main looper afterwards delivers the fix
        // before the caller's next step.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void returnBike(ActivityUseCar ride) {
        // Presses return, then the submit button of the confirm dialog that appears.
        ride.findViewById(R.id.btn_returncar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_return_submit).performClick();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
