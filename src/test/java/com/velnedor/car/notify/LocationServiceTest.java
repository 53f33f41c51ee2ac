/*
 * Tests LocationService against the local API server from AppRun. Each test clears the Room
 * database, creates the service, passes fixes straight to its listener method and advances the
 * main-looper clock so the service's timed collect and report work runs. Records are read off the
 * main thread, and requests are read back from ApiServer.received by path. waitFor lets network
 * and database work finish without moving the clock.
 */
package com.velnedor.car.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnedor.car.AppRun;
import com.velnedor.car.db.AppDatabase;
import com.velnedor.car.db.UploadLocationBean;
import com.velnedor.car.entity.ConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ServiceController<LocationService> service;

    @Before
    public void start() throws Exception {
        // Reuses the running server if one exists.
        server = AppRun.server();
        // The database is a process-wide singleton, so it outlives each test's application.
        CompletableFuture.runAsync(() -> AppDatabase.Companion.getInstance(app).clearAllTables()).join();
        // Only onCreate runs; fixes are handed in directly rather than through a start command.
        service = Robolectric.buildService(LocationService.class).create();
    }

    @After
    public void stop() {
        service.destroy();
    }

    @Test
    public void fetchesAndSavesTheConfig() {
        // No fix is given, so creating the service alone has to lead to the fetch; the expected
        // values come from the server's data folder.
        waitFor(() -> ConfigBean.Companion.getConfig(app) != null);
        ConfigBean config = ConfigBean.Companion.getConfig(app);
        assertEquals(20, config.getOilSpeed());
        assertEquals(60, config.getCollectTime());
        assertEquals(300, config.getReportTime());
    }

    @Test
    public void collectsFixesIntoTheOpenRecordAndPostsTheFirstAsEvent() {
        // Counting earlier posts keeps the check correct when other tests have used the same
        // server.
        int events = server.received("/v1/report/event").size();
        // Two fixes 60 s apart at 60 km/h should land in one open record (status 0) holding two
        // points, with only the first posted as an event.
        fix(30.1, 120.1, 60);
        advance(60);
        fix(30.2, 120.2, 60);
        advance(60);
        waitFor(() -> records(0).size() == 1 && records(0).get(0).getDisplacementList().size() == 2);
        UploadLocationBean record = records(0).get(0);
        assertEquals(30.1, record.getDisplacementList().get(0).getLatitude(), 0);
        assertEquals(120.2, record.getDisplacementList().get(1).getLongitude(), 0);
        assertEquals("default", record.getChannelCode());
        waitFor(() -> server.received("/v1/report/event").size() == events + 1);
        // Index events is the first post made after this test began.
        JsonObject event = JsonParser.parseString(server.received("/v1/report/event").get(events)).getAsJsonObject();
        assertEquals(30.1, event.get("latitude").getAsDouble(), 0);
        assertEquals(Build.SERIAL, event.get("deviceSN").getAsString());
    }

    @Test
    public void uploadMarksRecordsSentAndKeepsAFailedOne() throws Exception {
        fix(31.1, 121.1, 60);
        advance(60);
        waitFor(() -> records(0).size() == 1);
        // With the server down, the upload due after 60 + 240 = 300 s (the config's report time)
        // fails; the service logs under its tag and the record stays at status 0.
        AppRun.stopServer();
        advance(240);
        waitFor(() -> !ShadowLog.getLogsForTag("LocationService").isEmpty());
        assertEquals(1, records(0).size());
        // After restart, a second fix and another 300 s upload both records, moving them to status
        // 1.
        server = AppRun.server();
        fix(31.2, 121.2, 60);
        advance(60);
        advance(240);
        waitFor(() -> records(1).size() == 2);
        assertTrue(records(0).isEmpty());
        String uploads = String.join("\n", server.received("/v1/report/displacement"));
        assertTrue(uploads.contains("\"latitude\":31.1") && uploads.contains("\"latitude\":31.2"));
    }

    @Test
    public void reportsASlowFixWithThePositionsCollected() {
        int reports = server.received("/v1/report/collect").size();
        fix(32.1, 122.1, 60);
        advance(60);
        // 10 km/h is below the config's oilSpeed of 20; the report should carry both positions
        // collected so far.
        fix(32.2, 122.2, 10);
        advance(60);
        waitFor(() -> server.received("/v1/report/collect").size() > reports);
        List<String> received = server.received("/v1/report/collect");
        // Exactly one new report.
        assertEquals(reports + 1, received.size());
        JsonObject report = JsonParser.parseString(received.get(reports)).getAsJsonObject();
        assertEquals(2, report.getAsJsonArray("displacementList").size());
        assertEquals("default", report.get("channelCode").getAsString());
        assertEquals(Build.SERIAL, report.get("deviceSN").getAsString());
    }

    /** The device's part: a fix at the given speed reaches the listener the service registered. */
    private void fix(double latitude, double longitude, float kmh) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // AMapLocation takes speed in metres per second: 60 km/h / 3.6 ≈ 16.7 m/s.
        location.setSpeed(kmh / 3.6f);
        service.get().onLocationChanged(location);
    }

    private static void advance(int seconds) {
        // idleFor moves the looper's clock forward and runs every task that falls due, which is
        // how the service's timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Room refuses the main thread, so the test reads from another one. */
    private List<UploadLocationBean> records(int status) {
        // join() blocks until the read on the pool thread finishes.
        return CompletableFuture.supplyAsync(
                () -> AppDatabase.Companion.getInstance(app).collectionDao().getAllSortById(status)).join();
    }

    /** Runs what is due on the main looper, without moving the clock, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time; past that, assertTrue fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs only tasks already due, so results posted from other threads are
            // delivered while the clock stays put.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
