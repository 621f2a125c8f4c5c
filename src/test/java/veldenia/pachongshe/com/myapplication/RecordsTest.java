/*
 * Checks the screens that list backend data: charging rules, the usage guide with its article
 * view, trips and trip details, transactions and refunds under two tabs, and screens that show
 * only a layout and a title. Rows are reached through row, which idles until the adapter holds
 * enough items and then builds that row's view; text reads a TextView from either an activity or a
 * row. The account state for trips and refunds is set up by calling the backend directly before
 * the screen opens.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;


public class RecordsTest extends AppTestBase {
    /**
     * The yyyy-MM-dd HH:mm:ss shape that DateUtils.times prints; only the shape is checked,
     * because the value depends on when the test runs.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void chargingRulesListTheBikeTypes() throws Exception {
        Activity rules = Robolectric.buildActivity(ActivityChargingRule.class).setup().get();
        ListView list = rules.findViewById(R.id.lv_charging_rule);
        // Row 1 is read first, so the wait covers at least two items and row 0 is loaded as well.
        assertEquals("助力车:", text(row(list, 1), R.id.tv_bike));
        assertEquals("2.0/小时", text(row(list, 1), R.id.tv_money));
        assertEquals("普通单车:", text(row(list, 0), R.id.tv_bike));
    }

    @Test
    public void guideListsArticlesAndOpensOne() throws Exception {
        Activity guide = Robolectric.buildActivity(ActivityGuideToUse.class).setup().get();
        ListView list = guide.findViewById(R.id.lv_guide);
        View second = row(list, 1);
        assertEquals("如何还车", text(second, R.id.tv_title_guide));
        // The row's inner layout takes the click; the intent for WebActivity carries the article's
        // url and title.
        second.findViewById(R.id.rl_guide).performClick();
        Intent web = started(WebActivity.class);
        assertEquals("https://api.bikeservice.example:81/api/viewArticle?id=2", web.getStringExtra("url"));
        assertEquals("如何还车", web.getStringExtra("title"));
    }

    @Test
    public void tripsListTheFinishedRideAndOpenItsDetails() throws Exception {
        // A deposit and a balance, then rentBike followed at once by returnBike, leave one
        // finished trip of almost no length.
        String token = rider(5f);
        call("rentBike?token=" + token + "&bikeNo=100001");
        call("returnBike?token=" + token + "&longitude=116.3975&latitude=39.9087");

        Activity trips = Robolectric.buildActivity(ActivityTravelRecord.class).setup().get();
        ListView list = trips.findViewById(R.id.lv_travelrecord);
        View trip = row(list, 0);
        assertEquals("100001", text(trip, R.id.tv_bike_number_order));
        assertEquals("￥1.0", text(trip, R.id.tv_balance_order));
        // Returning right away gives a ride time that prints as zero hours, minutes and seconds.
        assertEquals("00:00:00", text(trip, R.id.tv_time_qix_order));
        assertTrue(text(trip, R.id.time_order).matches(TIME));

        // Position 0 runs the list's item listener, and the intent it starts is then used to build
        // the detail screen so that its extras reach it.
        list.performItemClick(trip, 0, 0);
        Activity detail = Robolectric.buildActivity(ActivityItineraryDetails.class, started(ActivityItineraryDetails.class)).setup().get();
        final TextView bike = detail.findViewById(R.id.tv_bike_number);
        // Details load from the backend after the screen opens, so the test waits for the bike
        // number before reading the other fields.
        idleUntil(() -> bike.getText().length() > 0);
        assertEquals("100001", bike.getText().toString());
        assertEquals("13800138005", text(detail, R.id.tv_mobile));
        assertEquals("1.0", text(detail, R.id.tv_yue));
        assertEquals("0.0", text(detail, R.id.tv_yajin));
        assertEquals("00:00:00", text(detail, R.id.tv_time));
        assertTrue(text(detail, R.id.tv_start_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(detail, R.id.tv_by_bike_time).matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void transactionsListMovementsAndRefundsUnderTheirTabs() throws Exception {
        String token = login("13800138012");
        server.credit(token, 12.5f);
        // A credit of 12.5 and then a balance refund request, so the first tab lists the refund as
        // processing, above a completed entry.
        call("applyBalanceReturn?token=" + token);

        Activity details = Robolectric.buildActivity(ActivityTransactionDetails.class).setup().get();
        ListView list = details.findViewById(R.id.lv_transaction_details);
        Button tab1 = details.findViewById(R.id.btnTab001);
        Button tab2 = details.findViewById(R.id.btnTab002);
        assertTabSelected(tab1, tab2);
        View refund = row(list, 0);
        assertEquals("余额退款", text(refund, R.id.tv_online_type));
        assertEquals("12.5", text(refund, R.id.tv_status_money));
        assertEquals("交易处理中", text(refund, R.id.tv_status_type));
        assertTrue(text(refund, R.id.tv_time).matches(TIME));
        assertEquals("交易完成", text(row(list, 1), R.id.tv_status_type));

        // The first adapter is kept because the second tab installs a new one when its data
        // arrives; a different instance shows that the switch has finished.
        final ListAdapter consumes = list.getAdapter();
        tab2.performClick();
        assertTabSelected(tab2, tab1);
        idleUntil(() -> list.getAdapter() != consumes);
        View progress = row(list, 0);
        assertEquals("12.5元", text(progress, R.id.content_moeny));
        assertTrue(text(progress, R.id.content_time).matches(TIME));
        assertTrue(text(progress, R.id.content_time_y).matches(TIME));
        // This refund's third time field stays empty.
        assertEquals("", text(progress, R.id.content_time_s));
    }

    @Test
    public void plainScreensOpenWithTheirLayoutAndTitle() throws Exception {
        Class<?>[] screens = {ActivityOfAboutOur.class, ActivityRepairSuccess.class, ActivityOfBuyTime.class,
                ActivityRechargeDeposit.class, ActivityCashPledgeFailed.class};
        // Titles pair with screens by index; ActivityCashPledgeFailed expects an empty title.
        String[] titles = {"关于我们", "报修成功", "购买时长", "绑定手机号", ""};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = (Activity) Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], text(screen, R.id.tv_title));
        }
        String url = "https://api.bikeservice.example:81/api/viewArticle?id=1";
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", url).putExtra("title", "如何租车");
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("如何租车", text(web, R.id.tv_title));
        // WebActivity must load exactly the url passed in its intent.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private void assertTabSelected(Button selected, Button other) {
        assertTrue(selected.isSelected());
        // Index 3 of getCompoundDrawables is the bottom drawable: the selected tab shows one and
        // the other tab has none.
        assertNotNull(selected.getCompoundDrawables()[3]);
        assertFalse(other.isSelected());
        assertNull(other.getCompoundDrawables()[3]);
    }

    /** Waits for the list's rows from the backend and returns the view of one row. */
    private View row(final ListView list, int position) throws Exception {
        // A count above position means position+1 rows are there; getView with a null convertView
        // builds a new row view.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Object parent, int id) {
        // Works for either an activity or a row view, and expects a TextView at the given id.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
