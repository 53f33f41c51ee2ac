package com.velnedor.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;

import com.amap.api.location.AMapLocation;
import com.velnedor.car.ui.MainActivity;
import com.velnedor.car.ui.MainViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app as its host would: the stand-in API server on the port that api.base.url names,
 * MainActivity built from the manifest, and location fixes handed to the listener that
 * MainActivity registered with the location client.
 */
public final class AppRun {
    private static ApiServer server;

    private AppRun() {
    }

    public static ApiServer server() throws IOException {
        if (server == null) {
            int port = java.net.URI.create(System.getProperty("api.base.url", "http://127.0.0.1:8765/")).getPort();
            server = ApiServer.start(port, Paths.get("stubs/server-data"));
        }
        return server;
    }

    /** Stops the stand-in server; the next server() starts a new one. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    public static ActivityController<MainActivity> startMain(boolean grantLocation) {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (grantLocation) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The device's part: one fix reaches the location listener. */
    public static void fix(MainActivity activity, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ViewModelProviders.of(activity).get(MainViewModel.class).onLocationChanged(location);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Lets the main looper run until the condition holds (answers come from the server's threads). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
