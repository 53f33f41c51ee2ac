/*
 * Shows or hides a floating ball through one FloatBallController held in a static field.
 * onStartCommand reads a command and an open type from the intent extras. For show, it replaces
 * any old controller with a new one and posts a show message. For hide, it posts a hide message
 * and stops the service. onDestroy then either restarts the service, if the last command was show,
 * or clears the controller. The Companion lets other classes post show, hide and refresh requests
 * without a service instance.
 */
package com.velnedor.car.floatball;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.velnedor.car.floatcontrol.FloatBallController;

import java.util.Objects;

public final class FloatBallService extends Service {
    /**
     * Static so the Companion can reach it; it is null whenever no ball controller exists.
     */
    private static FloatBallController floatBallWindow;
    /**
     * The last command received. It stays 0 until an intent carries one, and it survives calls
     * whose intent has no extras.
     */
    private int command;
    private int extraValue = -1;

    public static final FloatBallService.Companion Companion = new FloatBallService.Companion();

    public static final FloatBallController getFloatBallWindow() {
        return floatBallWindow;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the service is destroyed while the ball should be visible, it is started again with
        // the same command and open type, so the ball comes back.
        if (FloatBallService.this.command == FloatBallController.Companion.getMsgShow()) {
            // Restart the service while the ball is meant to be shown
            FloatBallController.Companion companion = FloatBallController.Companion;
            Context context = FloatBallService.this.getApplicationContext();
            companion.startFloatBallService(context, FloatBallService.this.command, extraValue);
        }  else {
            if (floatBallWindow != null) {
                FloatBallController controller = floatBallWindow;
                // Pending messages are cleared before the reference is dropped, so a queued show
                // or hide cannot run on a controller that is no longer used.
                controller.removeAllMessages();
                floatBallWindow = null;
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle;
        // A null intent, as on a sticky restart, or an intent without extras leaves command and
        // extraValue as they were.
        if (intent != null) {
            if (intent.getExtras() != null) {
                bundle = intent.getExtras();
                if (bundle != null) {
                     FloatBallController.Companion companion = FloatBallController.Companion;
                     String actionType = companion.getKeyActionType();
                      this.command = bundle.getInt(actionType);
                      // A missing action key reads as 0. A missing open type falls back to the
                      // controller's no-type value.
                      extraValue = bundle.getInt(companion.getKeyOpenType(), companion.getNoType() );
                }
            }
        }

        if (this.command == FloatBallController.Companion.getMsgShow()) {
            // Any earlier controller is emptied and replaced, so each show starts from a new
            // controller.
            if (floatBallWindow != null) {
                FloatBallController controller = floatBallWindow;
                controller.removeAllMessages();
                floatBallWindow = null;
            }

            Context context = FloatBallService.this.getApplicationContext();
            floatBallWindow = new FloatBallController(context);
            // Must come after the assignment above, because showBall rejects a null controller.
            FloatBallService.Companion.showBall(extraValue);

        } else if (this.command == FloatBallController.Companion.getMsgHide()) {
            // Guards hideBall, which would throw on a null controller.
            if (floatBallWindow != null) {
                FloatBallService.Companion.hideBall(extraValue);
            }

            // Triggers onDestroy. There the command is hide, so the controller is cleared instead
            // of restarted.
            this.stopSelf();
        }

        // Asks the system to recreate the service after it is killed. The recreated service may
        // get a null intent.
        return Service.START_STICKY;
    }

    public static final  class Companion {

        private Companion() {
        }

        public final void showBall(int openType) {
            FloatBallController controller = getFloatBallWindow();
            // Throws NullPointerException when no controller exists, so callers must start the
            // service with the show command first.
            Objects.requireNonNull(controller);
            controller.postMessage(FloatBallController.Companion.getMsgShow(), openType);
        }

        public final FloatBallController getFloatBallWindow() {
            return FloatBallService.getFloatBallWindow();
        }

        public final void hideBall(int extraValue) {
            FloatBallController controller = getFloatBallWindow();
            Objects.requireNonNull(controller);
            controller.postMessage(FloatBallController.Companion.getMsgHide(), extraValue);
        }

        /**
         * Unlike showBall and hideBall, this quietly does nothing when there is no controller.
         */
        public final void refreshBall(int action) {
            FloatBallController controller = getFloatBallWindow();
            if (controller != null) {
                controller.postAction(action);
            }

        }


    }
}
