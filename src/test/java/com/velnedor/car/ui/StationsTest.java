/*
 * Robolectric tests that drive MainActivity against an ApiServer started through AppRun, at a
 * landscape 1280 by 720 dp size. Each test opens the activity with AppRun.startMain(true), sets a
 * location of 39.90, 116.40, waits with AppRun.until for rows or responses, and checks views
 * together with the request bodies the server recorded. The helpers share the activity and server
 * fields. After each test the default data folder is served again and any running float ball is
 * stopped, so no test leaves state for the next.
 */
package com.velnedor.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnedor.car.AppRun;
import com.velnedor.car.R;
import com.velnedor.car.entity.StationInfoBean;
import com.velnedor.car.floatball.FloatBallService;
import com.velnedor.car.floatcontrol.FloatBallController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The station jobs, run through MainActivity against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StationsTest {
    private static final String LIST = "/v1/oil/getStationList";
    /**
     * Both paths must match exactly the cases ApiServer switches on, because received looks bodies
     * up by exact path.
     */
    private static final String DETAIL = "/v1/oil/wzStationDeatil";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    /**
     * Reassigned whenever a test starts a new server, because each ApiServer records only the
     * bodies it received itself.
     */
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
    }

    @After
    public void restoreServerAndHideBall() throws Exception {
        AppRun.serve(Paths.get("stubs/server-data"));
        // The navigation and home tests start the float ball; it stops asynchronously, so the wait
        // keeps it from outliving this test.
        if (FloatBallController.Companion.isRunning()) {
            FloatBallController.Companion.startFloatBallAsync(RuntimeEnvironment.getApplication(), false);
            AppRun.until(() -> !FloatBallController.Companion.isRunning());
        }
    }

    private void openMain() {
        activity = AppRun.startMain(true).get();
        // Distances are measured from this location, and ApiServer sorts the list by distance from
        // the position the request carries.
        AppRun.fix(activity, 39.90, 116.40);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private View row(int index) {
        // Waits until the RecyclerView exists and has more than index children; getChildAt counts
        // laid-out rows, so index must be a row that fits on screen at this size.
        AppRun.until(() -> list() != null && list().getChildCount() > index);
        return list().getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Fragment sub() {
        Fragment station = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The list or recharge fragment sits one level down, in StationFragment's child manager
        // under subContent.
        return station.getChildFragmentManager().findFragmentById(R.id.subContent);
    }

    private StationInfoFragment openDetail(int rowIndex) {
        row(rowIndex).performClick();
        AppRun.idle();
        // The detail is added to the activity's own manager under contentInfo; the cast yields
        // null if nothing is there.
        return (StationInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentInfo);
    }

    @Test
    public void fuelTabsShowTheirOwnListsAndRechargeItsPanel() {
        openMain();
        int[] tabs = {R.id.tv_95, R.id.tv_98, R.id.tv_0};
        String[] types = {"95", "98", "0"};
        int[] counts = {5, 3, 4};
        for (int i = 0; i < tabs.length; i++) {
            // Counting first lets the wait demand a new list request as well as the expected item
            // count, so an old adapter that happens to have that count does not pass.
            int sent = server.received(LIST).size();
            activity.findViewById(tabs[i]).performClick();
            int expected = counts[i];
            AppRun.until(() -> server.received(LIST).size() > sent && list() != null
                    && list().getAdapter().getItemCount() == expected);
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            assertEquals(types[i], sub().requireArguments().getString("type"));
            String body = server.received(LIST).get(server.received(LIST).size() - 1);
            // The newest list body must carry the tab's fuel type as a JSON string; the body
            // itself is the failure message.
            assertTrue(body, body.contains("\"type\":\"" + types[i] + "\""));
        }
        activity.findViewById(R.id.tv_recharge).performClick();
        AppRun.idle();
        assertTrue(sub() instanceof CardRechargeFragment);
        assertNotNull(activity.findViewById(R.id.tv_zsy));
    }

    @Test
    public void rowsShowPricesAndHideEqualOnes() {
        openMain();
        View first = row(0);
        assertEquals("京华加油站(东单店)", text(first, R.id.tv_name));
        assertEquals("北京市东城区东单北大街58号", text(first, R.id.tv_address));
        assertEquals("￥7.15", text(first, R.id.tv_price));
        assertEquals("￥7.60", text(first, R.id.tv_sale_price));
        TextView listPrice = first.findViewById(R.id.tv_sale_price);
        // The list price is struck through, and the saving shown is 7.60 minus 7.15, which is
        // 0.45.
        assertTrue((listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("已降0.45元", text(first, R.id.tv_sale_price_text));
        // Worked distance: from 39.90, 116.40 to the 39.9142, 116.4180 the navigation test expects
        // for this station is about 2.20 km on a sphere, and ApiServer formats distances to one
        // decimal, giving 2.2.
        assertEquals("2.2km", text(first, R.id.tv_distance));
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.iv_image)).getDrawable());
        // station 2 sells 92 at its list price
        View equal = row(3);
        assertEquals("长安加油站(建国门店)", text(equal, R.id.tv_name));
        assertEquals("￥7.60", text(equal, R.id.tv_price));
        // With sale and list price equal, both the struck price and the saving text are left
        // empty.
        assertEquals("", text(equal, R.id.tv_sale_price));
        assertEquals("", text(equal, R.id.tv_sale_price_text));
    }

    @Test
    public void emptyResultShowsNotFoundWithRetry() throws Exception {
        Path data = folder.newFolder("data").toPath();
        // An empty config object leaves every int in ApiServer's Config at Gson's default of 0,
        // and the station list is empty.
        Files.writeString(data.resolve("stations.json"), "{\"config\": {}, \"stations\": []}");
        // The returned server is kept so received counts only this test's requests.
        server = AppRun.serve(data);
        openMain();
        // Exactly one list request is expected before the retry layout shows, and its message is
        // the not_found string.
        AppRun.until(() -> server.received(LIST).size() == 1
                && activity.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.not_found), text(activity.getWindow().getDecorView(), R.id.tv_fail));
    }

    @Test
    public void failedFirstLoadShowsRetryAndTappingLoadsAgain() throws Exception {
        AppRun.stopServer();
        openMain();
        View retry = activity.findViewById(R.id.rlRetry);
        AppRun.until(() -> retry.getVisibility() == View.VISIBLE);
        server = AppRun.server();
        AppRun.idle();  // the refresh header finishes before a new refresh can start
        // Tapping retry loads again; row(0) then waits for the first station, and the retry layout
        // ends INVISIBLE, not GONE.
        retry.performClick();
        assertEquals("京华加油站(东单店)", text(row(0), R.id.tv_name));
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }

    @Test
    public void detailShowsTheStationsTabsPricesAndPayCode() {
        openMain();
        StationInfoFragment detail = openDetail(0);
        assertNotNull(detail);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
        View root = detail.requireView();
        // Waiting for the currency sign marks the detail load as done; a failed load shows "--"
        // instead.
        AppRun.until(() -> text(root, R.id.tv_price_wz_value).startsWith("￥"));
        assertEquals("￥7.15", text(root, R.id.tv_price_wz_value));
        assertEquals("￥7.60", text(root, R.id.tv_price_station_value));
        assertEquals("￥7.60", text(root, R.id.tv_price_guide_value));
        // roundTo(200 / 7.60, 4) = 26.3158 litres, times 0.45 saved per litre
        assertEquals("加200约节约11.84元", text(root, R.id.tv_sale_text));
        for (int id : new int[] {R.id.tv_92, R.id.tv_95, R.id.tv_98, R.id.tv_0}) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }
        View button = root.findViewById(R.id.tv_add);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_qrcode).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_wechat_add_tip).getVisibility());

        // each oil number is loaded once; a second visit comes from the cache
        int loads = server.received(DETAIL).size();
        // Only the 95 switch may reach the server; returning to 92 must show 7.15 again without a
        // request, so the count grows by exactly one.
        root.findViewById(R.id.tv_95).performClick();
        AppRun.until(() -> text(root, R.id.tv_price_wz_value).equals("￥7.59"));
        root.findViewById(R.id.tv_92).performClick();
        AppRun.idle();
        assertEquals("￥7.15", text(root, R.id.tv_price_wz_value));
        assertEquals(loads + 1, server.received(DETAIL).size());

        // the back image returns to the list
        root.findViewById(R.id.iv_back).performClick();
        AppRun.idle();
        // Going back removes the detail fragment rather than hiding it, and the list content is
        // visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.contentInfo));
    }

    @Test
    public void detailShowsOnlyTheStationsOilNumbers() {
        openMain();
        View root = openDetail(3).requireView();  // station 2 sells 92 and 95 only
        AppRun.until(() -> text(root, R.id.tv_price_wz_value).startsWith("￥"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_95).getVisibility());
        // Oil numbers the station does not sell are GONE; diesel is checked through line_0.
        assertEquals(View.GONE, root.findViewById(R.id.tv_98).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.line_0).getVisibility());
        // Station 2 sells 92 at its list price, so nothing is saved and the saving line stays
        // empty.
        assertEquals("", text(root, R.id.tv_sale_text));
    }

    @Test
    public void failedDetailShowsDashesAndErrorLayoutThatReloads() {
        openMain();
        // Waiting for the first row lets the list load succeed before the server stops, so only
        // the detail request fails.
        row(0);
        AppRun.stopServer();
        View root = openDetail(0).requireView();
        View error = root.findViewById(R.id.rlRetry);
        AppRun.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("--", text(root, R.id.tv_price_wz_value));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_add).getVisibility());
        // The method declares no checked exceptions, so the IOException from restarting the server
        // is rethrown as an AssertionError.
        try {
            server = AppRun.server();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        error.performClick();
        AppRun.until(() -> text(root, R.id.tv_price_wz_value).equals("￥7.15"));
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void navigateBroadcastsToTheNavigationAppAndStartsTheBall() {
        openMain();
        row(0).findViewById(R.id.tv_navi).performClick();
        AppRun.idle();
        Intent sent = lastBroadcast("AUTONAVI_STANDARD_BROADCAST_RECV");
        // The broadcast must carry the station's name and its own coordinates, compared to within
        // 1e-9, and KEY_TYPE 10007.
        assertEquals(10007, sent.getIntExtra("KEY_TYPE", 0));
        assertEquals("京华加油站(东单店)", sent.getStringExtra("EXTRA_DNAME"));
        assertEquals(39.9142, sent.getDoubleExtra("ENTRY_LAT", 0), 1e-9);
        assertEquals(116.4180, sent.getDoubleExtra("ENTRY_LON", 0), 1e-9);
        AppRun.until(FloatBallController.Companion::isRunning);

        View root = openDetail(1).requireView();
        AppRun.until(() -> text(root, R.id.tv_name).length() > 0);
        // Navigating from the detail uses the station it shows, row 1's, not the one navigated to
        // before.
        root.findViewById(R.id.tv_navi).performClick();
        AppRun.idle();
        assertEquals("西城加油站(西单店)", lastBroadcast("AUTONAVI_STANDARD_BROADCAST_RECV").getStringExtra("EXTRA_DNAME"));
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> found = new ArrayList<>();
        // Robolectric keeps every broadcast the application sent; only those with the given action
        // are collected, and the newest one is returned.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        assertFalse(found.isEmpty());
        return found.get(found.size() - 1);
    }

    @Test
    public void launchIntentsShowListDetailAndInfoGroup() {
        openMain();
        row(0);
        int loads = server.received(LIST).size();
        // The activity's lifecycle observer count before any detail view exists, compared again
        // after the detail is closed.
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        // parsed as a response is; this one has no oil number list
        StationInfoBean pushed = new Gson().fromJson("{'id': 3, 'station_name': '西城加油站(西单店)', 'address': "
                + "'北京市西城区宣武门内大街6号', 'latitude': 39.9070, 'longitude': 116.3740}", StationInfoBean.class);
        // A type-2 intent with a station opens the detail even though this bean has no oil number
        // list.
        launch(2, pushed);
        StationInfoFragment detail = (StationInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentInfo);
        View root = detail.requireView();
        assertEquals("西城加油站(西单店)", text(root, R.id.tv_name));
        // no distance from the push: it comes from the next location fix
        AppRun.fix(activity, 39.90, 116.40);
        // The expected shape is digits, a point, two decimals and km; on a sphere this station is
        // about 2.35 km from the location, so a value like 2.35km matches.
        assertTrue(text(root, R.id.tv_distance).matches("\\d+\\.\\d\\dkm"));

        // A type-1 intent closes the detail and loads the list again.
        launch(1, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.contentInfo));
        AppRun.until(() -> server.received(LIST).size() > loads);
        // the detail's view is gone, and so are the observers it bound
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());

        launch(3, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pay_success).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
        // the main back image shows the list again
        activity.findViewById(R.id.iv_main_back).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_success).getVisibility());
    }

    private void launch(int type, StationInfoBean data) {
        // The intent goes to onNewIntent directly, as for an activity already running, and idling
        // lets its fragment changes apply.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("type", type).putExtra("data", data);
        activity.onNewIntent(intent);
        AppRun.idle();
    }

    @Test
    public void homeImageAndBackKeyGoToTheLauncher() {
        openMain();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), new android.content.pm.ResolveInfo());
        // Back is sent as a full press, down then up; it starts the launcher and leaves the
        // activity unfinished.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        // The home image does the same and also starts the float ball.
        activity.findViewById(R.id.iv_home).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        AppRun.until(FloatBallController.Companion::isRunning);
    }
}
