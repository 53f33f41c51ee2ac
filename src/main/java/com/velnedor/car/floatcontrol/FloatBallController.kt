/*
 * Shows, hides and updates a floating ball drawn as an overlay window, routing each change through
 * a handler so that all view work happens on one thread. Callers post message codes for show,
 * hide, state update and position reset, and ControlHandler sends each one to the matching private
 * view method. The view's listener turns its state reports back into update messages.
 * ServiceStartTask runs on a single background thread, starts FloatBallService and then blocks
 * until a show or hide has signalled a shared lock and counter. A static running flag records
 * whether a ball is on screen, so a request that matches the current state returns at once.
 */
package com.velnedor.car.floatcontrol

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import com.velnedor.car.R
import com.velnedor.car.floatball.FloatBallService
import com.velnedor.car.floatball.FloatBallView
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FloatBallController(private val context: Context) {

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager


    /**
     * Removes any queued message with the same code before sending, so repeated calls leave at
     * most one pending; arg1 is left at 0.
     */
    fun postAction(actionType: Int) {
        handler.removeMessages(actionType)
        val msg = handler.obtainMessage(actionType)
        handler.sendMessage(msg)
    }

    /**
     * Cancels pending show, hide and update messages but not MSG_STOP ones, then removes a shown
     * ball at once on the calling thread; that hide also signals the lock.
     */
    fun removeAllMessages() {
        handler.removeMessages(MSG_SHOW)
        handler.removeMessages(MSG_HIDE)
        handler.removeMessages(MSG_UPDATE)
        if (floatBallView != null) {
            hideFloatBall()
        }
    }

    /**
     * Queues without removing earlier messages of the same code, unlike replaceMessage.
     */
    fun postMessage(what: Int, arg1: Int) {
        sendMessage(what, arg1);
    }

    /**
     * Keeps only the newest pending message of this code, so a burst of updates collapses to the
     * last arg1.
     */
    fun replaceMessage(what: Int, arg1: Int) {
        handler.removeMessages(what)
        sendMessage(what, arg1);
    }

    private fun sendMessage(what: Int, arg1: Int) {
        val msg = handler.obtainMessage(what)
        msg.arg1 = arg1
        handler.sendMessage(msg)
    }

    /**
     * The view is stored before onFloatBallShown, which checks floatBallView. The lock is
     * signalled only after addView, so a waiting start task resumes once the ball is attached.
     */
    private fun showFloatBall(arg: Int) {
        val view = FloatBallView(context, createListener())
        floatBallView = view
        val params = createLayoutParams()
        view.layoutParams = params
        windowManager.addView(view, params)
        onFloatBallShown(arg)
        // wake up a thread waiting in ServiceStartTask
        synchronized(lock) {
            signals++
            (lock as java.lang.Object).notifyAll()
        }
    }

    /**
     * Signals even when no ball was shown, so a start task asking to hide still gets a signal.
     */
    private fun hideFloatBall() {
        if (floatBallView != null) {
            windowManager.removeView(floatBallView)
            releaseFloatBall()
        }
        synchronized(lock) {
            signals++
            (lock as java.lang.Object).notifyAll()
        }
    }

    /**
     * A null view means no ball is shown, so the update is dropped.
     */
    private fun updateFloatBallState(view: FloatBallView?, arg: Int) {
        if (view != null) {
            view.setState(arg)
        }
    }

    /**
     * Moves the ball to the top-left corner (START|TOP gravity with x = y = 0), not back to the
     * ballX/ballY spot.
     */
    private fun resetPosition() {
        if (floatBallView != null) {
            val params = floatBallView!!.layoutParams as WindowManager.LayoutParams
            params.x = 0
            params.y = 0
            windowManager.updateViewLayout(floatBallView, params)
        }
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.x = ballX
        params.y = ballY
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.START or Gravity.TOP
        params.format = PixelFormat.RGBA_8888
        // API 26 and up use the overlay type, API 25 (above N = 24, below O = 26) uses TYPE_PHONE,
        // and 24 and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // Touches outside the ball pass to the windows behind, and the ball never takes key focus.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        return params
    }

    /**
     * The view reports 0 and 1, which become update messages carrying the paused and stopped
     * codes; any other value is ignored.
     */
    private fun createListener(): FloatBallView.Listener {
        return object : FloatBallView.Listener {
            override fun onStateChange(arg: Int) {
                when (arg) {
                    0 -> replaceMessage(MSG_UPDATE, StateCodes.getPausedState())

                    1 -> replaceMessage(MSG_UPDATE, StateCodes.getStoppedState())
                }
            }
        }
    }

    /**
     * Puts the ball's right edge float_ball_margin from the screen's right edge; for example,
     * width 1080, bitmap 120 and margin 24 give x = 1080 − 120 − 24 = 936. The cast throws if the
     * drawable is not a bitmap.
     */
    @get:Suppress("DEPRECATION")
    private val ballX: Int
        get() {
            val bitmapDrawable = context.resources.getDrawable(R.drawable.icon_float_ball) as BitmapDrawable
            return context.resources.displayMetrics.widthPixels - bitmapDrawable.bitmap.width -
                    context.resources.getDimensionPixelSize(R.dimen.float_ball_margin)
        }

    private val ballY: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.float_ball_margin)


    /**
     * Sets the initial state through a queued update, which runs after the current message
     * finishes, and marks the ball as running.
     */
    private fun onFloatBallShown(arg: Int) {
        if (floatBallView != null) {
            replaceMessage(MSG_UPDATE, StateCodes.getInactiveState())
            setRunning(true);
        }
    }

    /**
     * Clears running before releasing the view. The caller must know floatBallView is non-null,
     * because the !! throws otherwise.
     */
    private fun releaseFloatBall() {
        clearRunning()
        floatBallView!!.release()
        floatBallView = null
    }

    /**
     * Non-null exactly while a ball is attached to the window manager.
     */
    private var floatBallView: FloatBallView? = null
    /**
     * Handler() binds to the looper of the thread that builds the controller, so every view change
     * runs there.
     */
    private val handler: Handler = ControlHandler(this)

    companion object {
        private const val NO_TYPE = -1

        private const val DEFAULT_TYPE = 0

        private const val KEY_ACTION_TYPE = "floatball_action_type"

        private const val KEY_OPEN_TYPE = "open_floatball_type"

        // Shared by every controller; true from a show until the ball is released.
        private var running = false

        private const val MSG_SHOW = 0

        private const val MSG_HIDE = 1

        private const val MSG_UPDATE = 2

        // Handled by resetPosition.
        private const val MSG_STOP = 7

        private val lock = Any()

        // Counts the shows and hides that notified the lock, so a start task also sees one that
        // came before it waited.
        @Volatile
        private var signals = 0

        // With one thread, start tasks run in turn, and a later request waits until the earlier
        // task's show or hide has signalled.
        private val executor: ExecutorService = Executors.newFixedThreadPool(1)


        fun getNoType(): Int {
            return NO_TYPE;
        }

        fun getMsgShow(): Int {
            return MSG_SHOW
        }

        fun getMsgHide(): Int {
            return MSG_HIDE
        }

        fun getKeyActionType(): String {
            return KEY_ACTION_TYPE
        }

        fun getMsgUpdate(): Int {
            return MSG_UPDATE
        }

        fun getMsgStop(): Int {
            return MSG_STOP
        }

        fun getLockObject(): Any {
            return lock
        }

        fun isRunning(): Boolean {
            return running
        }

        // Returns at once; the state change and the wait happen on the executor thread.
        fun startFloatBallAsync(context: Context, isOpen: Boolean) {
            executor.submit(ServiceStartTask(isOpen, context))
        }

        fun getExecutorService() = executor;

        fun getKeyOpenType() = KEY_OPEN_TYPE

        fun getDefaultType() = DEFAULT_TYPE

        // Errors from startService are logged and not rethrown.
        fun startFloatBallService(context: Context, actionType: Int, arg: Int) {
            try {
                val intent = Intent(context, FloatBallService::class.java)
                val bundle = Bundle()
                bundle.putInt(KEY_ACTION_TYPE, actionType)
                bundle.putInt(KEY_OPEN_TYPE, arg)
                intent.putExtras(bundle);
                context.startService(intent)
            } catch (e: Exception) {
                Log.e("TAG", "startFloatBallService exception: $e")
            }
        }

        private fun startFloatBall(controller: FloatBallController, arg: Int) {
            controller.showFloatBall(arg)
        }

        private fun stopFloatBall(controller: FloatBallController) {
            controller.hideFloatBall()
        }

        private fun applyState(controller: FloatBallController, view: FloatBallView?, arg: Int) {
            controller.updateFloatBallState(view, arg)
        }

        private fun refreshPosition(controller: FloatBallController) {
            controller.resetPosition()
        }


        fun clearRunning() {
            setRunning(false)
        }


        fun setRunning(isRunning: Boolean) {
            running = isRunning;
        }


        // The weak reference keeps queued messages from holding the controller alive; once it is
        // collected, messages are ignored.
        private class ControlHandler(controller: FloatBallController) : Handler() {
            private val controllerRef: WeakReference<FloatBallController> = WeakReference(controller)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val controller = controllerRef.get()
                if (controller != null) {
                    val action = msg.what
                    if (action == getMsgShow()) {
                        startFloatBall(controller, msg.arg1)
                    } else if (action == getMsgHide()) {
                        stopFloatBall(controller)
                    } else if (action == getMsgUpdate()) {
                        applyState(controller, controller.floatBallView, msg.arg1)
                    } else if (action == getMsgStop()) {
                        refreshPosition(controller)
                    }
                }
            }
        }

        // Starts the service and blocks until the ball has been shown or hidden.
        private class ServiceStartTask(private val isOpen: Boolean, private val context: Context) : Runnable {
            override fun run() {
                // A request matching the current state returns at once; for example, isOpen true
                // while running is true starts nothing and waits for nothing.
                if (isOpen == isRunning()) {
                    return
                }
                // Any show or hide that increments signals after this read ends the wait, not only
                // the one requested here.
                val seen = signals
                startFloatBallService(context, if (isOpen) getMsgShow() else getMsgHide(), getDefaultType())
                // Blocks until showFloatBall or hideFloatBall has notified the shared lock since
                // the service was asked.
                synchronized(getLockObject()) { while (signals == seen) (getLockObject() as java.lang.Object).wait() }
            }

        }
    }
}
