/*
 * Stand-in for the JPush client SDK (not served by any registry here). The push server is not
 * rebuilt: pushes reach the app as the broadcasts its receivers handle.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }
}
