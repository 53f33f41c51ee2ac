/*
 * Receives push SDK broadcasts. For custom-message broadcasts it turns the JSON payload into a
 * PushDataBean and shows it as an overlay dialog at the top of the screen that can route into
 * MainActivity. onReceive only dispatches on the action string. handleCustomMessage parses the
 * payload and posts showPushDialog to the main looper. showPushDialog colors part of the text,
 * builds the dialog, wires its buttons to MainActivity.Launcher and reads the message aloud
 * through TtsManager. Parse and display failures are printed and otherwise ignored.
 */
package com.velnedor.car.notify

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.velnedor.car.R
import com.velnedor.car.binding.MessageDialogBaseBinding
import com.velnedor.car.entity.PushDataBean
import com.velnedor.car.entity.StationInfoBean
import com.velnedor.car.sdk.TtsManager
import com.velnedor.car.ui.MainActivity

import java.util.Objects

class CustomReceiver : BroadcastReceiver() {
    private var notificationManager: NotificationManager? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (null == notificationManager) {
            notificationManager =
                Objects.requireNonNull(context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        }

        val bundle = intent.extras
        Log.d("TalkReceiver", "onReceive - " + intent.action + ", extras: " + bundle)
        // Only the custom-message action leads to any work; the registration,
        // notification-received and notification-opened actions are just logged, and any other
        // action falls to the unhandled log.
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            Log.d("TalkReceiver", "JPush 用户注册成功")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            Log.d("TalkReceiver", "接受到推送下来的自定义消息")
            handleCustomMessage(context, bundle)
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            Log.d("TalkReceiver", "接受到推送下来的通知")
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            Log.d("TalkReceiver", "用户点击打开了通知")
        } else {
            Log.d("TalkReceiver", "Unhandled intent - " + intent.action)
        }
    }

    /**
     * 自定义消息处理方法
     */
    private fun handleCustomMessage(context: Context, bundle: Bundle?) {
        if (bundle == null) {
            return
        }

        // The push payload is JSON under the EXTRA key. Nothing is parsed or shown when
        // StringUtils.isEmpty rejects it.
        val extraMsg = bundle.getString("cn.jpush.android.EXTRA")
        if (!StringUtils.isEmpty(extraMsg)) {
            val pushDataBean = try {
                GsonUtils.fromJson(extraMsg, PushDataBean::class.java)
            } catch (e: Exception) {
                // A payload that is not the bean's JSON is printed and dropped, as in showPushDialog.
                e.printStackTrace()
                return
            }
            // Posting to the main looper makes the dialog work run on the main thread as a later
            // message, after onReceive has returned.
            val handler = Handler(Looper.getMainLooper())
            handler.post { showPushDialog(context, pushDataBean) }
        }
    }

    private fun showPushDialog(context: Context, pushDataBean: PushDataBean?) {
        try {
            LogUtils.d(pushDataBean!!.toString())
            // Type 3 opens MainActivity with launch type 3 at once and returns, so no dialog or
            // speech happens for it.
            if (pushDataBean.type == 3) {
                //路由到首页
                MainActivity.Launcher.startActivityWith(context,3,null)
                return
            }
            // An empty msgTemplate shows nothing, since the template is both the dialog text and
            // the spoken text.
            if (!StringUtils.isEmpty(pushDataBean.msgTemplate)) {
                val spannableString = SpannableString(pushDataBean.msgTemplate)

                if (!StringUtils.isEmpty(pushDataBean.fontColor)) {
                    val message = spannableString.toString()


                    // fontColor is matched as literal text inside the template, case-sensitively,
                    // and only its first occurrence is colored. Example: template "Station A is
                    // open" with fontColor "open" gives start 13 and end 17; a miss (-1) leaves
                    // the text uncolored.
                    val start: Int = message.indexOf(pushDataBean.fontColor.toString(), 0, false) //substring的起始位置

                    if (start != -1) {
                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context,R.color.push_text_color)),
                            start,
                            (start + pushDataBean.fontColor.toString().length),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                val dialogView = DataBindingUtil.inflate<MessageDialogBaseBinding>(
                    LayoutInflater.from(context),
                    R.layout.alert_message,
                    ConstraintLayout(context),
                    false
                )
                val messageTitle = dialogView.messageTitle
                messageTitle.text = spannableString
                val dialog = AlertDialog.Builder(context).create()
                val dialogWindow = dialog.window
                dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
                // Zero spacing on all four sides lets the inflated view fill the dialog, whose
                // window background was made transparent above.
                dialog.setView(dialogView.root, 0, 0, 0, 0)
                // Touches outside do not close the dialog; only the two buttons dismiss it.
                dialog.setCanceledOnTouchOutside(false)
                // 按系统版本设置悬浮窗类型
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //SDK_INT是一个字段，将用户当前版本的 SDK_INT 的值与版本O（26）进行比较
                    if (dialog.window != null) {
                        dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    // This branch covers only SDK 25, which is above N and below O, and it gets
                    // the phone window type; SDK 26 and up use the application-overlay type, and
                    // SDK 24 and lower use the toast type.
                    if (dialog.window != null) {
                        dialog.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                } else {
                    if (dialog.window != null) {
                        dialog.window!!.setType(WindowManager.LayoutParams.TYPE_TOAST)
                    }
                }
                // The go button dismisses first and then routes. Message type 2 opens launch type
                // 1, and message type 1 opens launch type 2 with a StationInfoBean built from the
                // message. Any other type only dismisses.
                dialogView.goButton.setOnClickListener {
                    dialog.dismiss()
                    //路由到对应的页面
                    when (pushDataBean.type) {
                        2 -> {
                            MainActivity.Launcher.startActivityWith(context,1,null)
                        }
                        1 -> {
                            // These conversions run when the button is clicked, not when the
                            // dialog is built; bean fields the message does not supply get empty
                            // strings.
                            MainActivity.Launcher.startActivityWith(context,2,StationInfoBean(pushDataBean.stationId.toInt(),pushDataBean.station_name,pushDataBean.address,pushDataBean.logo,"","","","","",pushDataBean.latitude.toDouble(),pushDataBean.longitude.toDouble(),"",""))

                        }
                    }
                }
                dialogView.closeButton.setOnClickListener { dialog.dismiss() }
                dialog.show()

                // Gravity and full-width layout are applied to the window after show(), placing
                // the dialog across the top of the screen.
                val window = dialog.window
                window?.setGravity(Gravity.TOP)

                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The raw template is spoken, so the color span has no effect on speech.
                TtsManager.getInstance().speak(context, pushDataBean.msgTemplate)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
