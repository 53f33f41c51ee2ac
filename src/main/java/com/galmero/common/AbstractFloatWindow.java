/*
 * Base class for an overlay view shown in its own window through the WindowManager. createWindow
 * must run first: it stores the context, gets the WindowManager and inflater, fills the shared
 * layout params through the overridable prepareWindowParams, then builds the content view and
 * calls contentViewCreated. addWindow, updateWindow and removeWindow then attach, relayout and
 * detach that view, and the viewAdded flag turns repeated adds into layout updates and makes
 * remove a no-op when nothing is attached.
 */
package com.galmero.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public abstract class AbstractFloatWindow {

    Context context;
    protected View contentView;
    LayoutInflater layoutInflater;
    final WindowManager.LayoutParams layoutParams_ = new WindowManager.LayoutParams();

    /**
     * Set by the base prepareWindowParams and checked after the subclass override returns, to show
     * that the override chained to super.
     */
    private boolean parentPrepareLayoutParamsCalled = false;
    WindowManager wm;
    boolean viewAdded = false;

    /**
     * Clearing the flag before each call stops a true value left by an earlier call from hiding an
     * override that skips super.
     */
    private void prepareWindowParams() {
        parentPrepareLayoutParamsCalled = false;
        prepareWindowParams(layoutParams_);
        if (!parentPrepareLayoutParamsCalled) {
            throw new IllegalStateException("prepareWindowParams必须调用父类prepareWindowParams");
        }
    }

    /**
     * Later calls push the current params to the already attached window instead of adding the
     * same view a second time.
     */
    public void addWindow() {
        if (!viewAdded) {
            wm.addView(contentView, layoutParams_);
            viewAdded = true;
        } else {
            wm.updateViewLayout(contentView, layoutParams_);
        }
    }

    protected void contentViewCreated() {
    }

    protected int contentViewRes() {
        return -1;
    }

    /**
     * A subclass either returns a layout id from contentViewRes or overrides this method; the
     * default -1 throws. Inflating with a null parent leaves the XML root's layout attributes
     * unapplied, so the window's size comes from layoutParams_.
     */
    protected View createContentView() {
        int layoutRes = contentViewRes();
        if (layoutRes == -1) {
            throw new IllegalStateException("contentViewRes() 必须返回有效布局ID");
        }
        return layoutInflater.inflate(layoutRes, null);
    }

    public void createWindow(Context context) {
        this.context = context;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutInflater = LayoutInflater.from(context);

        prepareWindowParams();

        contentView = createContentView();
        if (contentView != null) {
            contentViewCreated();
        }
    }

    public void destroyWindow() {
        removeWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public WindowManager.LayoutParams getWindowAttrs() {
        return layoutParams_;
    }

    protected void launchNoAnimation(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction(action);
        ActivityUtil.launchNewTask(context, intent);
    }

    /**
     * An override must call super as well as make its own changes. The defaults give an opaque,
     * non-focusable system-alert window that passes outside touches through and may extend past
     * the screen bounds.
     */
    protected void prepareWindowParams(WindowManager.LayoutParams layoutParams) {
        parentPrepareLayoutParamsCalled = true;
        layoutParams.dimAmount = 0.0f;
        layoutParams.format = PixelFormat.OPAQUE;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED |
                                     WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.setTitle("FloatWindow");
    }

    public void removeWindow() {
        if (viewAdded) {
            wm.removeViewImmediate(contentView);
            viewAdded = false;
        }
    }

    protected void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    protected void sendBroadcast(String action) {
        context.sendBroadcast(new Intent(action));
    }

    public void updateWindow() {
        if (viewAdded) {
            wm.updateViewLayout(contentView, layoutParams_);
        }
    }
}
