/*
 * Checks the library's calls to the head unit's services by registering the StandIn classes under
 * servicemanager names and observing what the library does with them: the message bus and
 * Messenger, the preference and shared-variable providers, storage, USB and navigation-bar
 * lookups, BaseActivity's binding hooks and the root helper. Each test registers only the services
 * it needs, and unregister clears those entries and the library's cached handles before and after
 * every test, so the last test runs with no services at all.
 */
package com.galmero.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;

import com.galmero.parcel.Message;
import com.galmero.services.IDroidService;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageService;
import com.galmero.services.IPreferenceService;
import com.galmero.stub.StandInDroidService;
import com.galmero.stub.StandInHardwareService;
import com.galmero.stub.StandInMessageService;
import com.galmero.stub.StandInNativeService;
import com.galmero.stub.StandInNavBarService;
import com.galmero.stub.StandInPreferenceProvider;
import com.galmero.stub.StandInPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The car library's jobs against the head unit's services, each played by a stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class VendorServicesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInMessageService bus = new StandInMessageService();
    private final String pkg = app.getPackageName();

    /** Servicemanager entries and the library's cached lookups outlive a test. */
    @Before
    @After
    public void unregister() {
        // Removes every name a test may register; reconnect makes the native-service singleton
        // look its service up again, and clearing hardwareService makes StorageUtils do the same.
        for (String name : new String[]{"reglink.droid", "nav_bar", "reglink.native_service"}) {
            StandInDroidService.removeService(name);
        }
        ReglinkNativeService.getInstance().reconnect();
        StorageUtils.hardwareService = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IMessageService busClient() throws Exception {
        // Asks the registered droid service for the Message binder and wraps it as an
        // IMessageService client.
        return IMessageService.Stub.asInterface(ServiceManager.getDroidService().getService(ServiceNames.Message));
    }

    @Test
    public void messageBusDeliversRepliesAndRegistersActivities() throws Exception {
        // register publishes the hub so that ServiceManager.getDroidService finds it.
        new StandInDroidService().put(ServiceNames.Message, bus).register();
        IMessageService svc = busClient();
        // another app on the bus answers 3002 with twice its int
        svc.registerCallback(new IMessageCallback.Stub() {
            @Override
            public void handleMessage(Message m) {
                // respond returns the reply to the caller, so the 21 sent with 3002 comes back as
                // what 42.
                m.respond(android.os.Message.obtain(null, m.paramInt() * 2));
            }
        }).subscribe(new int[]{3002});

        Messenger messenger = new Messenger(app);
        int[] got = new int[2];
        messenger.registerMessageCallback(3001, () -> got[0]++);
        messenger.call(Message.obtain(3002, 21), reply -> {
            got[1] = reply.what;
            return true;
        });
        messenger.sendEmptyMessage(3001);
        MessageUtil.broadcast(svc, 3001, "again");
        messenger.sendEmptyMessage(3003);
        idle();
        // Two 3001 messages reach the callback, one sent by the Messenger and one broadcast
        // through the service, and 3003 has no callback, which gives {2, 42}.
        assertArrayEquals(new int[]{2, 42}, got);

        ActivityController<ReglinkBaseActivity> activity = Robolectric.buildActivity(ReglinkBaseActivity.class).create();
        // Creating the activity adds no bus client; resume adds three named after the package and
        // pause removes them again.
        assertEquals(2, bus.clientIds().size());
        activity.start().resume();
        assertEquals(Arrays.asList(pkg + "-SharedVarObserver", pkg + "-PreferencesObserver", pkg + "-Messenger"),
                bus.clientIds().subList(2, 5));
        activity.pause();
        assertEquals(2, bus.clientIds().size());
    }

    @Test
    public void preferencesAndSharedVarsThroughTheirProviders() throws Exception {
        StandInDroidService hub = new StandInDroidService().put(ServiceNames.Message, bus)
                .put(ServiceNames.Preference, new StandInPreferenceService()).register();
        for (String p : new String[]{"preferences", "sharedvar", "app_prefs"}) {
            // Preferences, SharedVar and AppPreferences read and write through these three
            // provider authorities.
            Robolectric.buildContentProvider(StandInPreferenceProvider.class).create("com.galmero.services.provider." + p);
        }
        Preferences.putInt(app, "volume", 7);
        SharedVar.putString(app, SharedVar.KEY_GEAR, "R");
        AppPreferences.putBoolean(app, "ads", true);
        Bundle b = new Bundle();
        b.putString("x", "y");
        AppPreferences.putBundle(app, "page", b);
        assertEquals(7, Preferences.getInt(app, "volume", 0));
        assertEquals("def", Preferences.getString(app, "never", "def"));
        assertEquals("R", SharedVar.getString(app, SharedVar.KEY_GEAR, ""));
        // KEY_GEAR holds the string R, so getInt gives its default of 0.
        assertEquals(0, SharedVar.getInt(app, SharedVar.KEY_GEAR, 0));
        assertTrue(AppPreferences.getBoolean(app, "ads", false));
        assertEquals("y", AppPreferences.getBundle(app, "page").getString("x"));

        List<String> changed = new ArrayList<>();
        // This observer is told only about the keys volume and radio.
        new Preferences(app).registerContentObserver(new String[]{"volume", "radio"}, new ContentObserver() {
            @Override
            public void onChange(String key) {
                changed.add("pref " + key);
            }
        });
        new SharedVar(app).registerContentObserver(SharedVar.KEY_GEAR, new ContentObserver(() -> changed.add("gear")));
        IMessageService svc = busClient();
        // Code 201 reaches the Preferences observer and 202 the SharedVar one, each matched on
        // key, so 202 with volume matches neither and adds nothing.
        MessageUtil.broadcast(svc, 201, "volume");
        MessageUtil.broadcast(svc, 202, SharedVar.KEY_GEAR);
        MessageUtil.broadcast(svc, 202, "volume");

        IPreferenceService sections = IPreferenceService.Stub.asInterface(hub.getService(ServiceNames.Preference));
        PreferenceHelper radio = new PreferenceHelper(sections, "radio");
        radio.bundle().putInt("band", 2);
        // saveAndBroadcastChanged stores the radio section and announces it, which the Preferences
        // observer hears as pref radio.
        radio.saveAndBroadcastChanged(svc);
        idle();
        assertEquals(Arrays.asList("pref volume", "gear", "pref radio"), changed);
        // A fresh helper on the same section peeks the stored band of 2.
        assertEquals(2, new PreferenceHelper(sections, "radio").peek().getInt("band"));
    }

    /** A screen of the app on BaseActivity. */
    public static class Screen extends BaseActivity {
        /**
         * Set when BaseActivity reports the droid service as bound.
         */
        IDroidService bound;

        @Override
        protected void onDroidServiceBound(IDroidService droidService) {
            bound = droidService;
        }
    }

    @Test
    public void serviceLookupStorageNavBarAndBaseActivity() throws Exception {
        File sd = tmp.newFolder("sdcard"), ext = tmp.newFolder("external_sd"), usb = new File(tmp.getRoot(), "usb");
        StandInHardwareService hw = new StandInHardwareService(sd.getPath(), ext.getPath(), usb.getPath());
        StandInDroidService hub = new StandInDroidService().put(ServiceNames.Hardware, hw)
                .put(ServiceNames.Message, bus).register();
        assertSame(hub, ServiceManager.getDroidService());

        // Storage paths come from the hardware service; ext exists while usb was never created, so
        // the USB check is false.
        assertEquals(sd.getPath(), StorageUtils.getSDCard());
        assertTrue(StorageUtils.isExternalExist());
        assertFalse(StorageUtils.isUsbStorageExist());
        assertEquals(new File(usb, "a.txt"), StorageUtils.makeUsbStorageFile("a.txt"));
        UsbService usbService = UsbService.getUsbService(app);
        // The port starts in device mode, and setHostMode passes USB_HOST on to the hardware
        // service.
        assertTrue(usbService.isDeviceMode());
        usbService.setHostMode();
        assertTrue(usbService.isHostMode());
        assertEquals(UsbService.USB_HOST, hw.getUsbMode());

        // Built with a 1280 by 720 rect and a bar of 60.
        StandInNavBarService nav = new StandInNavBarService(new Rect(0, 0, 1280, 720), 60).register();
        nav.focus("com.a/.Main");
        // The package is the part of the focused component before the slash.
        assertEquals("com.a", NavBarManager.getFocusAppPackage(app));
        ComponentName me = new ComponentName(app, Screen.class);
        NavBarManager.hideNavBar(app, me);
        assertFalse(NavBarManager.isNavBarVisible(app));
        // With the bar hidden the rect keeps the full 720; once shown its bottom becomes 720 - 60
        // = 660.
        assertEquals(new Rect(0, 0, 1280, 720), NavBarManager.getNavBarHeight(app));
        NavBarManager.showNavBar(app, me);
        assertEquals(new Rect(0, 0, 1280, 660), NavBarManager.getNavBarHeight(app));
        assertEquals(me, nav.lastRequester);

        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).create();
        List<String> ran = new ArrayList<>();
        // Nothing is bound before start, so the action waits; start binds and then runs it.
        screen.get().runUntilServiceConnected(() -> ran.add("bound"));
        assertTrue(ran.isEmpty());
        screen.start();
        assertSame(hub, screen.get().bound);
        assertNotNull(screen.get().messageService);
        // Once the service is bound, the action runs at once.
        screen.get().runUntilServiceConnected(() -> ran.add("at once"));
        screen.resume().pause();
        // While paused, runUntilResume returns true and holds the action until the next resume.
        assertTrue(screen.get().runUntilResume(() -> ran.add("resumed")));
        assertEquals(Arrays.asList("bound", "at once"), ran);
        screen.resume();
        assertEquals(Arrays.asList("bound", "at once", "resumed"), ran);
    }

    @Test
    public void rootHelperRunsReadsAndWrites() throws Exception {
        File root = tmp.newFolder("device"), logs = tmp.newFolder("logs"), copy = tmp.newFolder("copy");
        new File(root, "system/bin").mkdirs();
        Files.write(new File(root, "system/bin/reglink_build.prop").toPath(), "ro.reglink.model=XR-7\n".getBytes());
        Files.write(new File(logs, "main.log").toPath(), "boot".getBytes());
        // The native service serves paths under root, so /system/bin/reglink_build.prop resolves
        // to the file written above.
        new StandInNativeService(root).register();
        ReglinkNativeService rns = ReglinkNativeService.getInstance();
        // reconnect looks the service up again and reports true now that it is registered.
        assertTrue(rns.reconnect());

        assertEquals(0, rns.writeTo("/led", "1"));
        assertEquals("1", rns.cat("/led"));
        assertEquals("hi\n", rns.exec("echo hi"));
        // su returns the command's exit status: 0 for the recursive copy and 1 for the cp of a
        // missing file.
        assertEquals(0, rns.su("cp -r " + logs + "/* " + copy));
        assertEquals("boot", new String(Files.readAllBytes(new File(copy, "main.log").toPath())));
        assertEquals(1, rns.su("cp /no/such/log " + copy));

        // The last argument caps the bytes written, so 3 of the 4 are stored.
        assertTrue(IoUtil.writeCustomFile("/custom.bin", new byte[]{1, 2, 3, 4}, 3));
        assertArrayEquals(new byte[]{1, 2, 3}, IoUtil.readCustomFile("/custom.bin"));
        assertNull(IoUtil.readCustomFile("/missing.bin"));
        // BuildProp reads keys from reglink_build.prop and gives the default for an absent key.
        assertEquals("XR-7", BuildProp.getString("ro.reglink.model", "?"));
        assertEquals("?", BuildProp.getString("ro.reglink.none", "?"));

        // the device's logs, and its storage mount points in the test JVM's own /mnt
        new File(root, "data/logs/aplogs").mkdirs();
        Files.write(new File(root, "data/logs/aplogs/ap.log").toPath(), "ap".getBytes());
        new File(root, "sdcard/mtklog").mkdirs();
        Files.write(new File(root, "sdcard/mtklog/mtk.log").toPath(), "mtk".getBytes());
        // With no /mnt mount points yet, the copy reports false.
        assertFalse(ApLogUtils.copyApLogToUsbStorage(app));
        assertTrue(new File("/mnt/sdcard").mkdirs() && new File("/mnt/external_sd").mkdirs());
        try {
            assertTrue(ApLogUtils.copyApLogToUsbStorage(app));
            assertTrue(MTKLogUtils.copyMtkLogToUsbStorage(app));
            // The logs go to /mnt/external_sd with an aplog_.txt added beside them, and nothing is
            // written under /mnt/sdcard.
            assertEquals("ap", new String(Files.readAllBytes(new File("/mnt/external_sd/aplogs/ap.log").toPath())));
            assertTrue(new File("/mnt/external_sd/aplogs/aplog_.txt").exists());
            assertEquals("mtk", new String(Files.readAllBytes(new File("/mnt/external_sd/mtklog/mtk.log").toPath())));
            assertFalse(new File("/mnt/sdcard/aplogs").exists());
        } finally {
            // The mount points are real folders in the JVM's /mnt, so they are removed whatever
            // the outcome.
            rns.su("rm -rf /mnt/sdcard /mnt/external_sd");
        }
    }

    @Test
    public void withoutTheDevicesServicesCallsGiveTheirDefaults() {
        // unregister has removed every entry, so each call falls back to its default: empty
        // strings, false, an empty Rect, -1 from su and null reads.
        assertNull(ServiceManager.getDroidService());
        assertEquals("", NavBarManager.getFocusApp(app));
        assertFalse(NavBarManager.isNavBarVisible(app));
        assertEquals(new Rect(), NavBarManager.getNavBarHeight(app));
        ReglinkNativeService rns = ReglinkNativeService.getInstance();
        assertFalse(rns.initSuccess());
        assertEquals(-1, rns.su("true"));
        assertEquals("", rns.exec("echo hi"));
        assertNull(IoUtil.readCustomFile("/custom.bin"));
        assertFalse(IoUtil.writeCustomFile("/custom.bin", new byte[1], 1));
        Messenger messenger = new Messenger(app);
        int[] calls = {0};
        // With no bus, neither the call's callback nor the 3002 message reaches anything, so calls
        // stays 0.
        messenger.call(Message.obtain(3002), () -> calls[0]++);
        messenger.sendEmptyMessage(3002);
        idle();
        assertEquals(0, calls[0]);
    }
}
