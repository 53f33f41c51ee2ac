/*
 * Drives AutoNaviSdk and TencenMapSdk by sending the broadcasts their receivers handle and
 * checking what they report back through status, event, guidance and speed callbacks, and which
 * intents start and exit send out. Every callback is recorded as a short string in one list, so a
 * single assertion checks both which callbacks ran and in what order.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The navigation apps are outside apps: the tests send their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NaviSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /**
     * Initialises the sdk with the application, then points all of its listeners at heard.
     */
    private void listen(INaviSdk sdk) {
        sdk.init(app);
        sdk.setListener(new INaviSdk.Listener() {
            @Override
            public void onGuideInfoChanged(INaviSdk s, int icon, String road, int remain, int next, int time) {
                heard.add("guide " + icon + " " + road + " " + remain + " " + next + " " + time);
            }

            @Override
            public void onStatusChanged(INaviSdk s, int status) {
                heard.add("status " + status);
            }
        });
        sdk.setListener2((s, event) -> heard.add("event " + event));
        sdk.setSpeedListener(speed -> heard.add("speed " + speed));
    }

    /** The navigation app's broadcast: extras as name, value pairs. */
    private void send(String action, Object... extras) {
        Intent intent = new Intent(action);
        // extras must come as name, value pairs, since an odd count throws on extras[i + 1];
        // Integer and Float values keep their types and anything else is cast to String.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) extras[i + 1]);
            else if (extras[i + 1] instanceof Float) intent.putExtra((String) extras[i], (float) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Idling the main looper runs the registered receivers before send returns, so each
        // following assertion sees the broadcast's effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans newest first and returns the latest broadcast with the action, or null if none was
     * sent.
     */
    private Intent lastSent(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void autoNavi() {
        AutoNaviSdk sdk = new AutoNaviSdk();
        listen(sdk);
        String send = AutoNaviSdk.BROADCAST_SEND;
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 1);
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 3);
        assertTrue(sdk.isAppRunning() && sdk.isForeground() && !sdk.isNaviRunning());
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 8);
        assertTrue(sdk.isNaviRunning());
        send(send, "KEY_TYPE", 10001, "ICON", 2, "CUR_SPEED", 58, "NEXT_ROAD_NAME", "Ring Road",
                "ROUTE_REMAIN_DIS", 5200, "SEG_REMAIN_DIS", 300, "ROUTE_REMAIN_TIME", 600);
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 10);
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 12);
        // After states 10 and 12 getStatus reads 3, the value of the last status callback.
        assertEquals(3, sdk.getStatus());
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 2);
        assertFalse(sdk.isAppRunning());
        // Twelve entries come from seven broadcasts, since one broadcast can yield both a status
        // and an event callback and the guidance broadcast yields a guide then a speed call.
        assertEquals(Arrays.asList("status 0", "event 1", "event 16", "status 2", "event 4",
                "guide 2 Ring Road 5200 300 600", "speed 58", "event 4", "status 3", "event 8",
                "status 1", "event 2"), heard);

        sdk.start();
        Intent start = lastSent("AUTONAVI_STANDARD_BROADCAST_RECV");
        // start and exit both go out on AUTONAVI_STANDARD_BROADCAST_RECV and are told apart by
        // KEY_TYPE, 10034 for start and 10021 for exit.
        assertEquals(10034, start.getIntExtra("KEY_TYPE", 0));
        assertEquals("TAS APP", start.getStringExtra("SOURCE_APP"));
        sdk.exit();
        assertEquals(10021, lastSent("AUTONAVI_STANDARD_BROADCAST_RECV").getIntExtra("KEY_TYPE", 0));
        sdk.destroy();
        // State 1 first gave status 0, so a status still at 1 shows that after destroy the sdk no
        // longer handles the broadcast.
        send(send, "KEY_TYPE", 10019, "EXTRA_STATE", 1);
        assertEquals(1, sdk.getStatus());
    }

    @Test
    public void tencentMap() {
        TencenMapSdk sdk = new TencenMapSdk();
        listen(sdk);
        String send = "WECARNAVIAUTO_STANDARD_BROADCAST_SEND";
        send(send, "KEY_TYPE", 2000, "TYPE", 1);
        send(send, "KEY_TYPE", 2000, "TYPE", 22);
        assertTrue(sdk.isNaviRunning());
        // Guidance: speed in m/s becomes km/h; without a direction the broadcast is ignored, and
        // without a next road only the speed is told.
        send(send, "KEY_TYPE", 2002, "rg_on_direction", 3, "rg_on_current_speed", 12.5f,
                "rg_on_next_road_name", "Ring Road", "rg_on_dist_to_dest", 5200, "rg_on_distance", 300,
                "rg_on_time_to_dest", 600);
        send(send, "KEY_TYPE", 2002, "rg_on_current_speed", 20f);
        send(send, "KEY_TYPE", 2002, "rg_on_direction", 3, "rg_on_current_speed", 10f);
        send(send, "KEY_TYPE", 2000, "TYPE", 4);
        send(send, "KEY_TYPE", 2000, "TYPE", 23);
        send(send, "KEY_TYPE", 2000, "TYPE", 99);
        // State 99 leaves the app running but neither in front nor navigating.
        assertTrue(sdk.isAppRunning() && !sdk.isForeground() && !sdk.isNaviRunning());
        send(send, "KEY_TYPE", 2000, "TYPE", 2);
        // Speeds are m/s times 3.6: 12.5 gives 45 and 10 gives 36, while the 20 sent without a
        // direction would give 72 and is absent.
        assertEquals(Arrays.asList("status 0", "event 1", "status 2", "event 4",
                "guide 3 Ring Road 5200 300 600", "speed 45", "speed 36", "event 32", "status 3", "event 8",
                "status 1", "event 2"), heard);

        sdk.start();
        Intent start = lastSent("WECARNAVIAUTO_STANDARD_BROADCAST_RECV");
        assertEquals(1002, start.getIntExtra("KEY_TYPE", 0));
        assertEquals(1, start.getIntExtra("EXTRA_OPERA", 0));
        sdk.exit();
        Intent exit = lastSent("WECARNAVIAUTO_STANDARD_BROADCAST_RECV");
        // exit sends a new intent that carries the same KEY_TYPE 1002 as start.
        assertNotSame(start, exit);
        assertEquals(1002, exit.getIntExtra("KEY_TYPE", 0));
        sdk.destroy();
    }
}
