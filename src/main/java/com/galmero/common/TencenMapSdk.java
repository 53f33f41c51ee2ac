/*
 * Tracks the state of an external navigation app through broadcasts it sends and can send it a
 * start or exit request. onReceive parses guide and speed updates from one message kind and
 * app-state changes from another, updating status and resumed and notifying up to three listeners.
 * status starts at 1, which isAppRunning treats as not running, and becomes 2 for the state
 * isNaviRunning reports. init must be called before start, exit or destroy, since they use the
 * stored context.
 */
package com.galmero.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class TencenMapSdk extends BroadcastReceiver implements INaviSdk {
    private String WECARNAVIAUTO_STANDARD_BROADCAST_SEND = "WECARNAVIAUTO_STANDARD_BROADCAST_SEND";
    private String WECARNAVIAUTO_STANDARD_BROADCAST_RECV = "WECARNAVIAUTO_STANDARD_BROADCAST_RECV";

    INaviSdk.Listener listener;
    Listener2 listener2;
    /**
     * Values used: 0, 1, 2 and 3, set only by the TYPE cases in onReceive.
     */
    int status = 1;
    SpeedListener speedListener;
    Context context;
    boolean resumed = false;

    @Override
    public void destroy() {
        // Requires init() to have registered this receiver first; unregistering an unregistered
        // receiver throws.
        context.unregisterReceiver(this);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WECARNAVIAUTO_STANDARD_BROADCAST_SEND);
        context.registerReceiver(this, filter);
    }

    @Override
    public boolean isAppRunning() {
        return status != 1;
    }

    @Override
    public boolean isForeground() {
        return resumed;
    }

    @Override
    public boolean isNaviRunning() {
        return status == 2;
    }

    boolean launched = false;
    boolean navi = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WECARNAVIAUTO_STANDARD_BROADCAST_SEND.equals(action)) {
            int key_type = intent.getIntExtra("KEY_TYPE", 0);
            if (key_type == 2002) {
                // getExtras() is non-null here because KEY_TYPE was read as 2002; updates without
                // a direction are ignored entirely, speed included.
                if (!intent.getExtras().containsKey("rg_on_direction")) {
                    return;
                }
                int direction = intent.getIntExtra("rg_on_direction", 0);
                float rg_on_current_speed = intent.getFloatExtra("rg_on_current_speed", 0);
                // Multiplies by 3.6 and truncates toward zero, for example 10.0 gives 36 and 0.5
                // gives 1.
                int speed = (int) (rg_on_current_speed / 1000 * 3600);
                String roadName = intent.getStringExtra("rg_on_next_road_name");
                int remainDistance = intent.getIntExtra("rg_on_dist_to_dest", 0);
                int nextTurnDistance = intent.getIntExtra("rg_on_distance", 0);
                int remainTime = intent.getIntExtra("rg_on_time_to_dest", 0);

                // Guide info is reported only when a next road name is present, while speed is
                // reported for every accepted update.
                if (listener != null) {
                    if (roadName != null) {
                        listener.onGuideInfoChanged(this, direction, roadName, remainDistance, nextTurnDistance, remainTime);
                    }
                }
                if (speedListener != null) {
                    speedListener.onSpeed(speed);
                }
            } else if (key_type == 2000) {
                // Kept so onStatusChanged fires only on a real change; TYPE 3 and 4 change only
                // resumed and raise just an event.
                int prevStatus = status;
                int event = 0;
                int type = intent.getIntExtra("TYPE", -1);
                // Each handled TYPE maps to one event bit (1, 2, 4, 8, 16 or 32); unhandled TYPE
                // values leave all state alone and notify nobody.
                switch (type) {
                    //启动完毕面板可操作
                    case 1:
                        status = 0;
                        launched = true;
                        event = 1;
                        Log.d("MapSdk", "tencent started");
                        break;
                    case 3:
                        resumed = true;
                        event = 16;
                        Log.d("MapSdk", "tencent foreground");
                        break;
                    //关闭
                    case 2:
                        status = 1;
                        launched = false;
                        event = 2;
                        Log.d("MapSdk", "tencent exited");
                        break;
                    //启动导航成功
                    case 22:
                        status = 2;
                        event = 4;
                        navi = true;
                        Log.d("MapSdk", "tencent navi started");
                        break;
                    //导航退出
                    case 7:
                    case 23:
                        status = 3;
                        event = 8;
                        navi = false;
                        Log.d("MapSdk", "tencent navi exited");
                        break;
                    //退到后台
                    case 4:
                        resumed = false;
                        event = 32;
                        Log.d("MapSdk", "tencent background");
                        break;
                    // Same effect as TYPE 22: status 2, event 4.
                    case 6:
                        status = 2;
                        event = 4;
                        navi = true;
                        Log.d("MapSdk", "tencent navi started");
                        break;
                }
                Log.d("MapSdk", "tencent map state changed:" + type);
                // Repeating a TYPE that leaves status unchanged still passes its event to
                // listener2.
                if (prevStatus != status) {
                    if (listener != null) {
                        listener.onStatusChanged(this, status);
                    }
                }
                if (event != 0) {
                    if (listener2 != null) {
                        listener2.onEvent(this, event);
                    }
                }

            }
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener2(Listener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public void setSpeedListener(SpeedListener listener) {
        this.speedListener = listener;
    }

    /**
     * start and exit broadcast the same KEY_TYPE 1002 with EXTRA_OPERA 1; exit also clears
     * launched first.
     */
    @Override
    public void start() {
        Intent activeIntent = new Intent(WECARNAVIAUTO_STANDARD_BROADCAST_RECV);
        activeIntent.putExtra("KEY_TYPE", 1002);
        activeIntent.putExtra("EXTRA_OPERA", 1);
        context.sendBroadcast(activeIntent);
    }

    @Override
    public void exit() {
        launched = false;
        Intent activeIntent = new Intent(WECARNAVIAUTO_STANDARD_BROADCAST_RECV);
        activeIntent.putExtra("KEY_TYPE", 1002);
        activeIntent.putExtra("EXTRA_OPERA", 1);
        context.sendBroadcast(activeIntent);
    }
}
