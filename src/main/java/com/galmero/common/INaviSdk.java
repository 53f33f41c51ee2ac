package com.galmero.common;

import android.content.Context;

/**
 * A navigation app followed through its broadcasts. status is 1 when not running, 0 when
 * started, 2 while navigating and 3 after navigation ends.
 */
public interface INaviSdk {

    interface Listener {
        void onGuideInfoChanged(INaviSdk sdk, int icon, String roadName, int remainDistance,
                int nextTurnDistance, int remainTime);

        void onStatusChanged(INaviSdk sdk, int status);
    }

    /**
     * event: 1 started, 2 exited, 4 navigation started, 8 navigation ended, 16 foreground,
     * 32 background.
     */
    interface Listener2 {
        void onEvent(INaviSdk sdk, int event);
    }

    interface SpeedListener {
        /** Speed in km/h. */
        void onSpeed(int speed);
    }

    void init(Context context);

    void destroy();

    void start();

    void exit();

    int getStatus();

    boolean isAppRunning();

    boolean isForeground();

    boolean isNaviRunning();

    void setListener(Listener listener);

    void setListener2(Listener2 listener2);

    void setSpeedListener(SpeedListener listener);
}
