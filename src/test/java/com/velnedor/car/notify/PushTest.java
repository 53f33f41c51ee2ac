/*
 * Robolectric tests that deliver push broadcasts to the app and check what follows: the overlay
 * dialog, the speech, and the MainActivity launch. push sends the action addressed to this package
 * and idles, message puts a JSON string under the push extra key, and json builds a payload whose
 * only varying field is type. shownDialog and nextMain are the shared checks run after a push or a
 * button click. The tests expect push type 1 to lead to launch type 2 with the station parcelled
 * as "data", type 2 to launch type 1 without it, and type 3 to launch type 3 at once with no
 * dialog.
 */
package com.velnedor.car.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnedor.car.AppRun;
import com.velnedor.car.MyApplication;
import com.velnedor.car.R;
import com.velnedor.car.entity.StationInfoBean;
import com.velnedor.car.sdk.TtsManager;
import com.velnedor.car.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Pushes arrive as the JPush broadcasts the manifest's receivers handle; speech goes through TtsManager. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Sent as msgTemplate; the dialog title and the spoken text must both equal it, and its last
     * word is the one the payload's fontColor names.
     */
    private static final String TEMPLATE = "Station A is open";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so Robolectric reports overlay drawing as allowed, since
        // shownDialog expects an application overlay window.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void push(String action, Bundle extras) {
        // Every push carries the app's package name as its category; a null extras bundle sends
        // the bare action, which the missing-extra test relies on.
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        app.sendBroadcast(intent);
        // Idling after the send lets the broadcast be handled before the caller asserts on
        // dialogs, logs or started activities.
        AppRun.idle();
    }

    private void message(String json) {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.EXTRA", json);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", extras);
    }

    private static String json(int type) {
        // Every station field is a JSON string here, id and coordinates included; the type-1 test
        // checks they come back as the int 7 and the doubles 39.9 and 116.4 in the parcelled
        // StationInfoBean.
        return "{\"type\":" + type + ",\"stationId\":\"7\",\"station_name\":\"A\",\"discount_amount\":\"1\","
                + "\"address\":\"Road 1\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"logo\":\"\","
                + "\"msgTemplate\":\"" + TEMPLATE + "\",\"fontColor\":\"open\"}";
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The dialog on screen: overlay, pinned to the top, the template with "open" coloured. */
    private AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(Gravity.TOP, params.gravity);
        TextView title = dialog.findViewById(R.id.message_title);
        assertEquals(TEMPLATE, title.getText().toString());
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(app.getColor(R.color.push_text_color), spans[0].getForegroundColor());
        // Worked positions: in "Station A is open", "Station " fills 0 to 7, "A" is 8 and "is" 10
        // and 11, so "open" runs from 13 up to the exclusive end 17, the word fontColor names.
        assertEquals(13, text.getSpanStart(spans[0]));
        assertEquals(17, text.getSpanEnd(spans[0]));
        return dialog;
    }

    private Intent nextMain() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a later call sees
        // the next start or null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void type1ShowsSpeaksAndGoOpensTheStation() {
        message(json(1));
        AlertDialog dialog = shownDialog();
        // Speech starts as soon as the dialog shows, but nothing is launched until a button is
        // pressed.
        assertTrue(logs("tts").contains("onPlayStart"));
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.btn_go).performClick();
        assertFalse(dialog.isShowing());
        Intent started = nextMain();
        assertEquals(2, started.getIntExtra("type", 0));
        StationInfoBean station = started.getParcelableExtra("data");
        assertEquals(7, station.getId());
        assertEquals("A", station.getStation_name());
        assertEquals("Road 1", station.getAddress());
        assertEquals(39.9, station.getLatitude(), 0);
        assertEquals(116.4, station.getLongitude(), 0);
        // Idling again lets the playback begun with the dialog finish, and only then is onPlayEnd
        // logged.
        AppRun.idle();
        assertTrue(logs("tts").contains("onPlayEnd"));
    }

    @Test
    public void type2GoOpensTheList() {
        message(json(2));
        shownDialog().findViewById(R.id.btn_go).performClick();
        Intent started = nextMain();
        assertEquals(1, started.getIntExtra("type", 0));
        assertNull(started.getParcelableExtra("data"));
    }

    @Test
    public void type3OpensTheMainScreenOnly() {
        message(json(3));
        assertEquals(3, nextMain().getIntExtra("type", 0));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logs("tts").isEmpty());
    }

    @Test
    public void ruijieSpeaksByBroadcastAndCloseDismisses() {
        // The channel name follows the package's meta-data, so getChannelName must read it on each
        // call; the "CHANNEL" key is set on Robolectric's mutable package info.
        assertEquals("default", MyApplication.companion.getChannelName(app));
        Bundle stamp = new Bundle();
        stamp.putString("CHANNEL", "ruijie");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = stamp;
        assertEquals("ruijie", MyApplication.companion.getChannelName(app));
        message(json(2));
        AlertDialog dialog = shownDialog();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The speak request is the most recent broadcast the app sent.
        Intent speak = sent.get(sent.size() - 1);
        assertEquals("com.galmero.action.tts_speak", speak.getAction());
        assertEquals(TEMPLATE, speak.getStringExtra("text"));
        assertTrue(logs("tts").isEmpty());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Close only dismisses; unlike btn_go it starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingEmptyOrMalformedExtraShowsAndSpeaksNothing() {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", null);
        message("");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing buffer so the stack traces printed for the
        // next two messages can be searched; finally puts it back even if a push throws.
        System.setErr(new PrintStream(printed, true));
        try {
            message("null"); // parses to no bean: the dialog code fails and prints it
            message("{"); // not JSON: printed and dropped
        } finally {
            System.setErr(err);
        }
        // Both exception names in the output, with the test still running, show each failure was
        // printed and not thrown out of the broadcast.
        assertTrue(printed.toString().contains("NullPointerException"));
        assertTrue(printed.toString().contains("JsonSyntaxException"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(logs("tts").isEmpty());
    }

    @Test
    public void otherActionsAreOnlyLogged() {
        Bundle id = new Bundle();
        id.putString("cn.jpush.android.REGISTRATION_ID", "reg-1");
        // The registration id travels under its own extra key, and the "jpush" log must read
        // onRegister: followed by it.
        push("cn.jpush.android.intent.REGISTRATION", id);
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null);
        // The receiver is called directly with an action no push uses, to reach its fallback log
        // line.
        new CustomReceiver().onReceive(app, new Intent("other"));
        List<String> logged = logs("TalkReceiver");
        assertTrue(logged.contains("JPush 用户注册成功"));
        assertTrue(logged.contains("接受到推送下来的通知"));
        assertTrue(logged.contains("用户点击打开了通知"));
        assertTrue(logged.contains("Unhandled intent - other"));
        assertTrue(logs("jpush").contains("onRegister:reg-1"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRequestErrorPausesTheController() {
        TtsManager.getInstance().speak(app, "a long text to speak");
        TtsManager.getInstance().speak(app, " ");
        // The blank text is expected to raise the "empty text" request error; advancing the main
        // looper a full minute gives the first text time to end, so a missing onPlayEnd shows
        // playback was halted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(logs("tts").contains("onPlayStart"));
        assertTrue(logs("b").contains("tts onRequestException :empty text"));
        assertFalse(logs("tts").contains("onPlayEnd"));
    }
}
