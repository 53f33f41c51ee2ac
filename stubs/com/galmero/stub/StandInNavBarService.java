/*
 * Stand-in for the head unit's navigation-bar service, registered in servicemanager as "nav_bar"
 * (INavBarService, the system UI's). It keeps the bar's visibility and who last asked for it, and
 * reports the display area left to apps (the display less the bar while it shows) and the focused
 * window, which the run sets as the window manager would.
 */
package com.galmero.stub;

import android.content.ComponentName;
import android.graphics.Rect;

import com.galmero.services.INavBarService;

public class StandInNavBarService extends INavBarService.Stub {
    private final Rect display;
    private final int barHeight;
    private volatile boolean visible = true;
    private volatile String focusWindow;
    public volatile ComponentName lastRequester;

    public StandInNavBarService(Rect display, int barHeight) {
        this.display = new Rect(display);
        this.barHeight = barHeight;
    }

    public StandInNavBarService register() {
        StandInDroidService.addService("nav_bar", INavBarService.class, this);
        return this;
    }

    /** The focused window, as "package/class". */
    public void focus(String window) {
        focusWindow = window;
    }

    @Override
    public String getFocusWindow() {
        return focusWindow;
    }

    @Override
    public Rect getDisplayLimitRect() {
        Rect area = new Rect(display);
        if (visible) area.bottom -= barHeight;
        return area;
    }

    @Override
    public void setNavBarVisibility(boolean visible, ComponentName requester) {
        this.visible = visible;
        lastRequester = requester;
    }

    @Override
    public boolean isNavBarVisible() {
        return visible;
    }
}
