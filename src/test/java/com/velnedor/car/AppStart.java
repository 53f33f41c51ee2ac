package com.velnedor.car;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnedor.car.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (see README): Robolectric is its host here. Starts the stand-in API server,
 * builds MyApplication and MainActivity from the manifest, grants the location permission, hands
 * one fix (-Dlat, -Dlon) to the location listener, prints what the main screen shows and saves
 * target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.server();
        MainActivity activity = AppRun.startMain(true).get();
        AppRun.fix(activity, Double.parseDouble(System.getProperty("lat", "39.90")),
                Double.parseDouble(System.getProperty("lon", "116.40")));
        View root = activity.getWindow().getDecorView();
        AppRun.until(() -> activity.findViewById(R.id.tv_name) != null);
        AppRun.idle();
        System.out.println("== main screen ==");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
