/*
 * Robolectric tests for ActivityUtil, AppAdObserver, AbstractFloatWindow, LruBitmapDrawable, the
 * IoHandler, RlThreadHandler and MainHandler helpers, and StopWatch. Each test first puts state
 * into shadow objects: package-manager activities and filters, activity-manager tasks and
 * processes, content-resolver observers, or the main looper. It then calls the helper and reads
 * the result back through those shadows. Work the helpers post to the main thread, such as toasts,
 * observer callbacks and main handler messages, is only checked after idle() drains the main
 * looper.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmero.appad.AppAdObserver;
import com.velnedor.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    /**
     * NAV is the package of an outside app used throughout, and navMain is its activity,
     * "com.example.navi.Main".
     */
    private static final String NAV = "com.example.navi";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName navMain = new ComponentName(NAV, NAV + ".Main");

    /**
     * Runs every task already queued on the main looper. Without it, posted toasts,
     * content-observer callbacks and handler messages would not have run yet when the asserts read
     * them.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchesAndQueriesAppsAndTasks() {
        // An outside app, installed and set as the launcher.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navMain);
        // A filter with MAIN, HOME and DEFAULT makes navMain resolve as a home activity, which is
        // what launchHome and isCurrentHomeActivity look for.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(navMain, home);

        ActivityUtil.launchNoAnimation(app, navMain);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(navMain, started.getComponent());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // Checks the flags for equality, so any extra or missing flag beyond new task, single top
        // and no animation fails.
        assertEquals(flags, started.getFlags());
        ActivityUtil.launchHome(app);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ActivityUtil.isCurrentHomeActivity(app, navMain, null));
        // An app that is not there: a toast says so.
        shadowOf(app).checkActivities(true);
        ActivityUtil.launchNewTask(app, "com.example.NONE");
        idle();
        // The toast text is the resource string followed directly by the package name, with no
        // separator.
        assertEquals(app.getString(com.galmero.common.R.string.toast_could_not_start_action) + "com.example.NONE",
                ShadowToast.getTextOfLatestToast());

        assertTrue(ActivityUtil.isAppInstalled(app, NAV));
        assertFalse(ActivityUtil.isAppInstalled(app, "com.example.none"));
        // The activity manager is given one running task, one process and one recent task, each
        // naming navMain or its package, so that the running and foreground checks have data to
        // find.
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = navMain;
        am.setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{NAV};
        am.setProcesses(Collections.singletonList(process));
        ActivityManager.RecentTaskInfo recent = new ActivityManager.RecentTaskInfo();
        recent.baseIntent = new Intent().setComponent(navMain);
        am.setRecentTasks(Collections.singletonList(recent));
        assertTrue(ActivityUtil.isAppRunning(app, NAV) && ActivityUtil.isPackageRunning(app, NAV));
        assertTrue(ActivityUtil.isAppForeground(app, NAV));
        // The test's own package is not reported as foreground, because the only task set is
        // navMain's.
        assertFalse(ActivityUtil.isAppForeground(app, app.getPackageName()));
        // getForegroundTask returns the same RecentTaskInfo object that was set above.
        assertSame(recent, ActivityUtil.getForegroundTask(app));
    }

    @Test
    public void systemControlAsFarAsAnAppGoes() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navMain);
        assertTrue(ActivityUtil.isAppEnable(app, NAV));
        // disableApp both marks the package disabled and force-stops it, as the next two asserts
        // show.
        ActivityUtil.disableApp(app, NAV);
        assertFalse(ActivityUtil.isAppEnable(app, NAV));
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isPackageForceStopped(NAV));
        // enableApp takes the PackageManager directly. It restores the default enabled state, not
        // an explicit "enabled" one.
        ActivityUtil.enableApp(app.getPackageManager(), NAV);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getApplicationEnabledSetting(NAV));

        ActivityUtil.reboot(app);
        // The reboot helper sends a broadcast, so the last broadcast intent is read. It must carry
        // the REBOOT action and nowait set to 1.
        Intent reboot = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.REBOOT", reboot.getAction());
        assertEquals(1, reboot.getIntExtra("nowait", 0));
        // The hidden power service is reached with the SDK's own signatures: nothing fails.
        ActivityUtil.shutdown(app);
        // An empty log under that tag shows that shutdown logged no exception there.
        assertTrue(ShadowLog.getLogsForTag("ExceptionHandler").isEmpty());
    }

    @Test
    public void adObserverAndFloatWindow() {
        final int[] changes = new int[1];
        // The callback only counts changes. Because the observer is tied to a main-looper handler,
        // changes show up only after idle().
        AppAdObserver observer = new AppAdObserver(new Handler(Looper.getMainLooper()), app, () -> changes[0]++);
        Uri ads = Uri.parse("content://com.example.ads/app_ad");
        observer.registerObserver(ads);
        // A change on the child URI ".../app_ad/7" reaches the observer registered on its parent,
        // so it was registered for descendants. The count becomes 1.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(ads, "7"), null);
        idle();
        observer.unregisterObserver();
        // After unregisterObserver, a change on the base URI itself is not counted, so the total
        // stays at 1.
        app.getContentResolver().notifyChange(ads, null);
        idle();
        assertEquals(1, changes[0]);

        // createContentView is the only member this subclass supplies. A bare TextView is enough
        // to check attaching, moving and removing.
        AbstractFloatWindow window = new AbstractFloatWindow() {
            @Override
            protected View createContentView() {
                return new TextView(getContext());
            }
        };
        // createWindow is called first, with the application as context. getContentView then
        // returns the view that getContext-based createContentView built.
        window.createWindow(app);
        View view = window.getContentView();
        window.addWindow();
        idle();
        assertTrue(view.isAttachedToWindow());
        // A second addWindow after moving x does not fail on the already attached view, and its
        // layout params take x = 40.
        window.getWindowAttrs().x = 40;
        window.addWindow();
        assertEquals(40, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        window.getWindowAttrs().y = 25;
        // updateWindow pushes the changed y of 25 to the attached view's layout params.
        window.updateWindow();
        assertEquals(25, ((WindowManager.LayoutParams) view.getLayoutParams()).y);
        window.removeWindow();
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void drawablesThreadsToastsAndTiming() throws Exception {
        // Room for the 96x96 bitmap alone: loading it evicts and recycles the 64x64 one.
        LruBitmapDrawable cache = new LruBitmapDrawable(app.getResources(), 96 * 96 * 4);
        Drawable small = cache.getDrawable(R.drawable.app_default);
        // A repeated lookup returns the cached drawable object itself.
        assertSame(small, cache.getDrawable(R.drawable.app_default));
        assertEquals(64, small.getBounds().width());
        assertNotNull(cache.getDrawable(R.drawable.icon_float_ball));
        // Evicting the small drawable also recycles its bitmap, so the next lookup builds a new
        // drawable.
        assertTrue(((BitmapDrawable) small).getBitmap().isRecycled());
        assertNotSame(small, cache.getDrawable(R.drawable.app_default));

        final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // The latch counts the plain IO runnable, the shared-handler post and the worker message.
        // The first IO call and the main-thread message are not counted.
        final CountDownLatch done = new CountDownLatch(3);
        Handler main = new Handler(Looper.getMainLooper(), msg -> seen.add("main " + msg.what));
        // The runnable runs on the IO thread, and message 5 goes to the main handler. That handler
        // only runs from the main looper, which is why "main 5" is still absent before idle().
        IoHandler.runOnIoThread(() -> seen.add(Thread.currentThread().getName()), main, 5);
        IoHandler.runOnIoThread(done::countDown);
        RlThreadHandler.getSharedHandler().post(() -> {
            seen.add(Thread.currentThread().getName());
            done.countDown();
        });
        RlThreadHandler.newHandler(msg -> {
            seen.add("worker " + msg.what);
            done.countDown();
            return true;
        }).sendEmptyMessage(9);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(seen.contains("main 5"));
        idle();
        // The thread names "IoHandlerThread" and "UiWorkHandler" show which thread ran each
        // runnable.
        assertTrue(seen.containsAll(java.util.Arrays.asList("IoHandlerThread", "UiWorkHandler", "worker 9", "main 5")));

        // Both toasts are posted to the main thread. After idle() two have been shown, and the
        // latest is the short "second".
        MainHandler.longToast(app, "first");
        MainHandler.shortToast(app, "second");
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // The watch is labelled "load", and idleFor advances the clock by 250 ms. doneAndReset
        // logs the label, a fixed text and 250 under tag "elapsed", then restarts, so elapsed()
        // reads 0 right after.
        StopWatch watch = new StopWatch("load");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        watch.doneAndReset("next");
        assertEquals("load 用时:250", ShadowLog.getLogsForTag("elapsed").get(0).msg);
        assertEquals(0, watch.elapsed());
    }
}
