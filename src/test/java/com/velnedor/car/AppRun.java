package com.velnedor.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;

import com.amap.api.location.AMapLocation;
import com.fensario.baselibrary.network.retrofit.RetrofitClient;
import com.velnedor.car.floatball.FloatBallService;
import com.velnedor.car.ui.MainActivity;
import com.velnedor.car.ui.MainViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app as its host would: the stand-in API server on the port that api.base.url names,
 * MainActivity built from the manifest, and location fixes handed to the listener that
 * MainActivity registered with the location client.
 */
public final class AppRun {
    private static ApiServer server;
    private static int servicesRun;

    private AppRun() {
    }

    public static ApiServer server() throws IOException {
        if (server == null) {
            serve(Paths.get("stubs/server-data"));
        }
        return server;
    }

    /** (Re)starts the stand-in server on the app's port with the given data folder. */
    public static ApiServer serve(Path dataDir) throws IOException {
        stopServer();
        int port = java.net.URI.create(System.getProperty(RetrofitClient.BASE_URL_PROPERTY, RetrofitClient.DEFAULT_BASE_URL)).getPort();
        server = ApiServer.start(port, dataDir);
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static ActivityController<MainActivity> startMain(boolean grantLocation) {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (grantLocation) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        }
        servicesRun = 0;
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

    /** Runs the main looper, and the float-ball service as the system would when the app starts it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (int i = servicesRun; i < started.size(); i++) {
            Intent intent = started.get(i);
            if (FloatBallService.class.getName().equals(intent.getComponent().getClassName())) {
                awaitStartTask();
                Robolectric.buildService(FloatBallService.class, intent).create().startCommand(0, i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        servicesRun = started.size();
    }

    /** The ball's start task waits on its lock after asking for the service; the answer must find it waiting. */
    private static void awaitStartTask() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                String trace = java.util.Arrays.toString(stack);
                if (trace.contains("ServiceStartTask.run") && trace.contains("Object.wait")) {
                    return;
                }
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the main looper run until the condition holds (answers come from the server's threads). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            sleep();
        }
    }
}
