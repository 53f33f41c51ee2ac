/*
 * Tests drive the float ball through FloatBallController's companion. startFloatBallAsync hands a
 * task to the controller's executor, and that task asks for FloatBallService and then waits on the
 * companion's lock. The test plays the system: it builds and starts the service with the recorded
 * intent. settle() runs the main looper and then waits for an empty executor task before anything
 * is asserted. Each test first captures an executor thread so that asked() can watch its stack,
 * and afterwards hides any ball left showing so the next test starts with none.
 */
package com.velnedor.car.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velnedor.car.AppRun;
import com.velnedor.car.R;
import com.velnedor.car.floatcontrol.FloatBallController;
import com.velnedor.car.floatcontrol.StateCodes;
import com.velnedor.car.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ball as the app runs it: FloatBallController.startFloatBallAsync asks for FloatBallService
 * and waits on the lock; the test plays the system's part and runs the service with that intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * The companion holds the executor, lock, message codes and running flag, and its state
     * outlives each test's application.
     */
    private static final FloatBallController.Companion BALL = FloatBallController.Companion;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by show() or a restart; hide() and later start commands act on this same instance.
     */
    private ServiceController<FloatBallService> service;
    private Thread worker;

    @Before
    public void freeExecutor() throws Exception {
        // Running a task and waiting at most five seconds shows that no earlier task is stuck, and
        // yields the thread that asked() inspects; a timeout throws and fails the test.
        worker = BALL.getExecutorService().submit(Thread::currentThread).get(5, TimeUnit.SECONDS);
    }

    @After
    public void hideLeftBall() throws Exception {
        // A ball left running would carry its window and running flag into the next test.
        if (BALL.isRunning()) {
            // Hiding takes the same route as showing: the task asks for the service with a hide
            // intent, which hide() delivers.
            BALL.startFloatBallAsync(app, false);
            hide(asked());
        }
    }

    /** Waits until the start task has asked for the service and waits on the lock; returns the ask. */
    private Intent asked() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Object.wait appears on the worker's stack only once the task is parked on the lock,
        // after it has asked for the service, so the intent is already recorded.
        while (!Arrays.toString(worker.getStackTrace()).contains("java.lang.Object.wait")) {
            assertTrue("start task never waited", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        synchronized (BALL.getLockObject()) { // free once it waits; a later notifyAll reaches it
            return next();
        }
    }

    /** The next start of FloatBallService (MyApplication starts its own services too). */
    private Intent next() {
        // Skips other services the app started; if none is left, getNextStartedService returns
        // null and getComponent() throws, failing the test.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!FloatBallService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private void show() throws Exception {
        BALL.startFloatBallAsync(app, true);
        // The intent comes from asked(), so the service answers a task that is already waiting.
        service = Robolectric.buildService(FloatBallService.class, asked()).create().startCommand(0, 1);
        settle();
    }

    private void hide(Intent ask) throws Exception {
        // Delivers the hide ask to the running instance, which must stop itself; destroy() then
        // finishes the system's part.
        service.withIntent(ask).startCommand(0, 2);
        settle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** Runs the controller's handler; the start task is released and the executor is free. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // get() returns only once the executor has taken up this empty task, giving the released
        // start task its turn first.
        BALL.getExecutorService().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static List<View> views() {
        // Robolectric's window manager keeps every view added to it, so this lists what the
        // service put on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static FloatBallView ball() {
        // Exactly one attached view is required; a leftover or missing ball fails here.
        assertEquals(1, views().size());
        return (FloatBallView) views().get(0);
    }

    @Test
    public void showAddsTheBallNearTheTopRightAndRuns() throws Exception {
        show();
        FloatBallView ball = ball();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // With START|TOP gravity, x counts from the left, so x plus the drawable width must sit
        // one margin from the right edge; for example, a 1000 px screen, a 20 px margin and an 80
        // px drawable need x = 900.
        int margin = app.getResources().getDimensionPixelSize(R.dimen.float_ball_margin);
        assertEquals(Gravity.START | Gravity.TOP, params.gravity);
        assertEquals(margin, params.y);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - margin,
                params.x + ball.getDrawable().getIntrinsicWidth());
        assertEquals(StateCodes.getInactiveState(), ball.getFloatBallState());
        assertTrue(BALL.isRunning());
    }

    @Test
    public void showBeforeTheTaskWaitsStillReleasesIt() throws Exception {
        synchronized (BALL.getLockObject()) { // the task asks for the service, then cannot reach its wait
            BALL.startFloatBallAsync(app, true);
            while (worker.getState() != Thread.State.BLOCKED) Thread.sleep(5);
            // BLOCKED means the task asked and is stuck entering the lock; the service runs and
            // its posted work is idled while this thread still holds it, so the answer comes
            // before the task waits.
            service = Robolectric.buildService(FloatBallService.class, next()).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ball running afterwards shows the early answer was not lost.
        settle();
        assertTrue(BALL.isRunning());
    }

    @Test
    public void hideRemovesTheBall() throws Exception {
        show();
        // Hiding needs a running service to receive the ask, so show() comes first.
        BALL.startFloatBallAsync(app, false);
        hide(asked());
        assertTrue(views().isEmpty());
        assertFalse(BALL.isRunning());
        assertNull(FloatBallService.getFloatBallWindow());
    }

    @Test
    public void secondShowReplacesTheController() throws Exception {
        show();
        FloatBallController first = FloatBallService.getFloatBallWindow();
        View firstBall = ball();
        // A repeated start command with the show intent, without a new ask, must build a fresh
        // controller and ball.
        service.startCommand(0, 2);
        settle();
        // assertNotSame checks identity, so a new but equal controller or view still passes.
        assertNotSame(first, FloatBallService.getFloatBallWindow());
        assertNotSame(firstBall, ball());
        assertTrue(BALL.isRunning());
    }

    @Test
    public void postedStateIsDrawn() throws Exception {
        show();
        FloatBallView ball = ball();
        ColorFilter inactive = ball.getColorFilter();
        // The update reaches the view only after the main looper runs, hence settle().
        FloatBallService.getFloatBallWindow().postMessage(BALL.getMsgUpdate(), StateCodes.getStoppedState());
        settle();
        assertEquals(StateCodes.getStoppedState(), ball.getFloatBallState());
        assertNotEquals(inactive, ball.getColorFilter());
    }

    @Test
    public void serviceRestartsItselfWhileTheBallShouldShow() throws Exception {
        show();
        // Destroying the service while the ball should show makes it start itself again; next()
        // picks that start up without any ask.
        service.destroy();
        Intent again = next();
        // The -1 default makes a missing action extra fail.
        assertEquals(BALL.getMsgShow(), again.getIntExtra(BALL.getKeyActionType(), -1));
        service = Robolectric.buildService(FloatBallService.class, again).create().startCommand(0, 1);
        settle();
        assertTrue(BALL.isRunning());
    }

    @Test
    public void tapPausesAndBringsMainBackWhichHidesTheBall() throws Exception {
        show();
        FloatBallView ball = ball();
        // A click should pause the ball and start MainActivity with REORDER_TO_FRONT.
        ball.performClick();
        settle();
        assertEquals(StateCodes.getPausedState(), ball.getFloatBallState());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // its onResume asks for the hide; AppRun runs the service as the system would
        AppRun.startMain(false);
        assertFalse(views().contains(ball));
        assertFalse(BALL.isRunning());
    }
}
