/*
 * Exercises the speech SDK's manager singletons against a StandInSpeechService bound through
 * Robolectric. The shadow package manager is taught to resolve the service's actions, and
 * bindService for its intent returns the service's own binder. Managers send JSON payloads under
 * action strings, which the tests read back with payloads and last. The service pushes callbacks
 * with push, which returns the manager's JSON reply or null. Listeners and clients are dynamic
 * proxies that record each call as name[args] and answer from a map. Every test depends on connect
 * having bound, initialised and idled first.
 */
package com.tencent.wecarspeech.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Looper;

import com.tencent.wecarspeech.stub.StandInSpeechService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpeechSdkTest {
    // The SDK's singletons outlive each test's Application, so later tests force a rebind.
    private static ServiceConnection sConnection;

    private Application app;
    private ComponentName component;
    private StandInSpeechService speech;
    /**
     * Records every code the SDK reports through the init callback. connect clears it so tests see
     * only later codes.
     */
    private final List<Integer> initCodes = new ArrayList<>();
    /**
     * Holds each proxy call as the method name plus Arrays.toString of its arguments, in call
     * order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Maps a method name to what the proxy returns. A name with no entry gives null, false or 0.
     */
    private final Map<String, Object> answers = new HashMap<>();
    /**
     * Keeps the last argument array for each method name, for arguments that toString cannot show.
     */
    private final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        component = new ComponentName(app, StandInSpeechService.class);
        // The service is created first so that onBind can hand over the binder the SDK will talk
        // to.
        speech = Robolectric.buildService(StandInSpeechService.class).create().get();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registering the component with one filter for each action lets intent resolution find
        // the service under either action.
        pm.addServiceIfNotPresent(component);
        pm.addIntentFilterForService(component, new IntentFilter(StandInSpeechService.ACTION));
        pm.addIntentFilterForService(component, new IntentFilter(TASLifecycleManager.WECAR_SPEECH_SERVICE));
        // Binding with this exact intent connects to the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(StandInSpeechService.ACTION).setComponent(component), component, speech.onBind(null));

        TASConfigManager.TASInitParam param = new TASConfigManager.TASInitParam();
        param.setDeviceUniqueId("car-1");
        TASConfigManager.getInstance().init(app, param, (code, message) -> initCodes.add(code));
        // Null only in the first test to run, where init binds without needing a disconnect.
        if (sConnection != null) {
            sConnection.onServiceDisconnected(component);
        }
        // 300 ms of looper time lets the bind, the reconnect and the init exchange finish.
        idle();
        // Kept static for the next test, which disconnects it.
        sConnection = shadowOf(app).getBoundServiceConnections().get(0);
        initCodes.clear();
    }

    private static void idle() {
        // Runs all main-looper work due within the next 300 ms of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String last(String action) {
        List<String> payloads = speech.payloads(action);
        // Returns null when the action was never sent, so tests can tell absence from an empty
        // payload.
        return payloads.isEmpty() ? null : payloads.get(payloads.size() - 1);
    }

    /** A client that records each call as name[args] and returns answers.get(name) or a zero. */
    @SuppressWarnings("unchecked")
    private <T> T client(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Object methods are answered locally: equals by identity, hashCode from
            // identityHashCode, and toString as the interface name. The proxy can then be
            // compared, hashed and printed without those calls landing in calls.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type.getSimpleName();
            }
            // A method with no arguments gets a null array, which is logged as [] as in next[].
            calls.add(m.getName() + Arrays.toString(a == null ? new Object[0] : a));
            args.put(m.getName(), a);
            Object r = answers.get(m.getName());
            // Non-primitive returns pass the answer through, null included. A primitive with no
            // answer cannot return null, which would throw on unboxing, so booleans get false and
            // other primitives get 0.
            if (r != null || !m.getReturnType().isPrimitive()) return r;
            return m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        });
    }

    @Test
    public void connectsInitsAndReconnects() {
        // connect left the manager inited, with one listener set on the service.
        assertTrue(TASConfigManager.getInstance().isInited());
        assertEquals(1, speech.listenerSets());
        String init = last("tas.action.config.init");
        // The init payload names the app package, then the device id from connect, then the SDK
        // version.
        assertTrue(init, init.contains("\"e_package_name\":\"" + app.getPackageName() + "\""));
        assertTrue(init, init.contains("\"e_device_id\":\"car-1\",\"e_sdk_version\":\"2.0.18\""));

        sConnection.onServiceDisconnected(component);
        // Losing the service clears the inited flag at once, before any rebind.
        assertFalse(TASConfigManager.getInstance().isInited());
        idle();
        // The disconnect reports 1 and the re-init after rebinding reports 0. The rebind also sets
        // the listener and sends init a second time.
        assertEquals(Arrays.asList(1, 0), initCodes);
        assertEquals(2, speech.listenerSets());
        assertEquals(2, speech.payloads("tas.action.config.init").size());
    }

    @Test
    public void configActions() {
        TASConfigManager config = TASConfigManager.getInstance();
        config.setFloatBtnHidden(true);
        config.setLogEnable(false);
        config.setLogEnable(true);
        // A null list sends a clear action and then an empty list.
        config.setWakeupKeywords(null);
        assertEquals("{\"e_float_btn_hidden\":true}", last("tas.action.config.set.float.btn.hidden"));
        assertEquals(Arrays.asList("{\"e_log_enabled\":false}", "{\"e_log_enabled\":true}"),
                speech.payloads("tas.action.config.set.log.enabled"));
        assertEquals(1, speech.payloads("tas.action.config.clear.wakeup.words").size());
        assertEquals("[]", last("tas.action.config.set.wakeup.words"));
        config.setWakeupKeywords(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("[\"a\",\"b\"]", last("tas.action.config.set.wakeup.words"));
        // A non-empty list is sent without another clear.
        assertEquals(1, speech.payloads("tas.action.config.clear.wakeup.words").size());
    }

    @Test
    public void lifecycleEventsAndSpeechServiceStartStop() {
        TASLifecycleManager lifecycle = TASLifecycleManager.getInstance();
        lifecycle.notifyBackCarStatus(true);
        lifecycle.notifyPowerEvent(TASLifecycleManager.PowerEvent.POWER_EVENT_SLEEP);
        // Both record-focus calls return 0 once sent.
        assertEquals(0, lifecycle.reallocateSpeechRecord());
        assertEquals(0, lifecycle.releaseSpeechRecord("mic"));
        // An empty name returns -1 and sends nothing, so only "mic" is in the release payloads.
        assertEquals(-1, lifecycle.releaseSpeechRecord(""));
        assertEquals("{\"e_back_car_status\":true}", last("tas.action.lifecycle.backcar.event"));
        // POWER_EVENT_SLEEP goes out as the id 3.
        assertEquals("{\"e_power_event_id\":3}", last("tas.action.lifecycle.power.event"));
        assertEquals(1, speech.payloads("tas.action.lifecycle.record.focus.reallocate").size());
        assertEquals(Arrays.asList("mic"), speech.payloads("tas.action.lifecycle.record.focus.release"));

        // Cleared so that the next started and stopped services are the ones from these two calls.
        shadowOf(app).clearStartedServices();
        lifecycle.initialzeTASSpeech(app);
        lifecycle.destroyTASSpeech();
        // initialzeTASSpeech starts the service's component and destroyTASSpeech stops it. Each
        // also sends its own action once.
        assertEquals(component, shadowOf(app).getNextStartedService().getComponent());
        assertEquals(component, shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(1, speech.payloads("tas.action.lifecycle.init.tas").size());
        assertEquals(1, speech.payloads("tas.action.lifecycle.destroy.tas").size());
    }

    @Test
    public void asrControlAndCallbacks() {
        TASAsrManager asr = TASAsrManager.getInstance();
        asr.enableAsr(true);
        asr.enableWakeup(false);
        asr.startASR("say it");
        asr.stopASR();
        asr.registerCommand(new ArrayList<>(Arrays.asList("open")), "window");
        asr.unRegisterCommand(new ArrayList<>(Arrays.asList("open")));
        TASAsrManager.SceneWakeupAsrTool scene = new TASAsrManager.SceneWakeupAsrTool("nav")
                .addWakeupKeywords(new ArrayList<>(Arrays.asList("go")), "go_tag");
        // The listener is set on the scene before the scene starts, and the wakeup callback pushed
        // below reaches it.
        scene.setISceneWakeupListener(client(TASAsrManager.ISceneWakeupAsrListener.class));
        asr.startWakeupAsrScene(scene);
        assertEquals("{\"e_asr_enable\":true}", last("tas.action.asr.enable"));
        assertEquals("{\"e_wakeup_enable\":false}", last("tas.action.asr.wakeup.enable"));
        assertEquals("{\"e_asr_tts_tips\":\"say it\"}", last("tas.action.asr.start"));
        assertEquals(1, speech.payloads("tas.action.asr.stop").size());
        // A registered command is sent as an array of command-and-tag objects, while unregistering
        // sends just the command list.
        assertEquals("[{\"e_command\":\"open\",\"e_semantics_tag\":\"window\"}]", last("tas.action.asr.reg.command"));
        assertEquals("{\"e_command\":[\"open\"]}", last("tas.action.asr.unreg.command"));
        assertEquals("{\"e_scene_id\":\"nav\",\"e_wakeup_keyword_semantics_tag\":"
                + "[{\"e_wakeup_keyword\":\"go\",\"e_wakeup_semantics_tag\":\"go_tag\"}]}", last("tas.action.asr.wakeup.scene.start"));

        asr.addIAsrCommandListener(client(TASAsrManager.IAsrCommandListener.class));
        asr.addIAsrJsonResultListener(client(TASAsrManager.IAsrJsonResultListener.class));
        asr.addINewMainWakeupWordListener(client(TASAsrManager.IMainWakeupWordSetListener.class));
        // The answer from onAsrJsonResult becomes the e_asr_feedback value that the push returns.
        answers.put("onAsrJsonResult", "done");
        speech.push("tas.callback.asr.reg.command", "{\"e_command\":\"open\",\"e_semantics_tag\":\"window\"}");
        assertEquals("{\"e_asr_feedback\":\"done\"}", speech.push("tas.callback.asr.result.json", "{\"text\":\"hi\"}"));
        // The scene callback reaches that scene's listener, which gets the keyword and the tag.
        speech.push("tas.callback.asr.wakeup.scene", "{\"e_scene_id\":\"nav\",\"e_wakeup_keyword\":\"go\",\"e_wakeup_semantics_tag\":\"go_tag\"}");
        speech.push("tas.callback.asr.new.main_wakeup_word.set", "{\"e_asr_new_wakeup_word\":\"hello car\"}");
        // The 13 equals the length of the pushed JSON text for the json-result callback.
        assertEquals(Arrays.asList("onAsrCommand[open, window]", "onAsrJsonResult[{\"text\":\"hi\"}, 13]",
                "onWakeupAsr[go, go_tag]", "onMainWakeupWordSet[hello car]"), calls);
        asr.stopWakeupAsrScene(scene);
        // Stopping the scene sends only its id.
        assertEquals("{\"e_scene_id\":\"nav\"}", last("tas.action.asr.wakeup.scene.stop"));
    }

    @Test
    public void ttsSpeakPauseResumeStopReportStatusAndProgress() {
        List<String> events = new ArrayList<>();
        TASTtsManager.TTSPlayListener listener = new TASTtsManager.TTSPlayListener() {
            @Override
            public void onStatusChange(int status, int flag) {
                events.add("status " + status + "/" + flag);
            }

            @Override
            public void onProgress(int index, int length) {
                events.add("progress " + index + "/" + length);
            }
        };
        TASTtsManager tts = TASTtsManager.getInstance();
        // The first speak in the run returns id 1. PRIORITY_IMPORTANT goes out as 1, and
        // has_callback is true because a listener was given.
        int id = tts.speak("fuel low", TASTtsManager.PRIORITY_IMPORTANT, listener);
        assertEquals(1, id);
        assertEquals("{\"e_tts_text\":\"fuel low\",\"e_tts_priority\":1,\"e_tts_has_callback\":true}", last("tas.action.tts.play"));
        // The first event, status 1/0, comes from the speak itself, ahead of the pushed progress.
        idle();
        speech.push("tas.callback.tts.progress", "{\"e_tts_id\":1,\"e_tts_progress_index\":4,\"e_tts_progress_length\":8}");
        assertTrue(tts.pause(id));
        assertTrue(tts.resume(id));
        // The test expects pause, resume and stop to each return true and to yield statuses 6/0,
        // 7/0 and 3/2 in that order, then 5/2 after idling.
        assertTrue(tts.stop(id));
        idle();
        // This status arrives after stop and is not passed to the listener, so the event list ends
        // with 5/2.
        speech.push("tas.callback.tts.status", "{\"e_tts_id\":1,\"e_tts_status_status\":1,\"e_tts_status_flag\":0}");
        assertEquals(Arrays.asList("status 1/0", "progress 4/8", "status 6/0", "status 7/0", "status 3/2", "status 5/2"), events);
        // Ids keep counting up, so the next speak gets 2.
        assertEquals(2, tts.speak("again"));
        // The latest resume payload still names id 1.
        assertEquals("{\"e_tts_id\":1}", last("tas.action.tts.resume"));
    }

    @Test
    public void audioFocusEventsReachListenersAndNullDataIsHandled() {
        TASAudioEventManager audio = TASAudioEventManager.getInstance();
        audio.addIAudioEventListener(client(TASAudioEventManager.IAudioEventListener.class));
        answers.put("onRequestAudioFocus", 1);
        // Event 10 calls onRequestAudioFocus with the audio type 2, and the answer 1 is wrapped as
        // tas.action.ret.value.
        assertEquals("{\"tas.action.ret.value\":1}", speech.push("tas.focus.audio.event", "{\"e_audio_event\":10,\"e_audio_type\":2}"));
        // Event 4 calls onTtsBegin and returns no reply.
        assertNull(speech.push("tas.focus.audio.event", "{\"e_audio_event\":4}"));
        // Null data is ignored: the push returns null and no listener is called, so calls holds
        // just two entries.
        assertNull(speech.push("tas.focus.audio.event", null));
        assertEquals(Arrays.asList("onRequestAudioFocus[2]", "onTtsBegin[]"), calls);
        audio.NotifyAudioFocusChange("com.example.music", true);
        assertEquals("{\"e_audio_event_package_name\":\"com.example.music\",\"e_audio_event_is_request\":true}",
                last("tas.action.audio.event.notify"));
    }

    @Test
    public void musicClientAndStatus() {
        TASMusicManager music = TASMusicManager.getInstance();
        music.setMusicClient(client(TASMusicManager.IMusicClient.class));
        answers.put("searchSong", true);
        // next gets no arguments from the empty JSON object.
        speech.push("tas.focus.music.next", "{}");
        // close still reaches closeApp, with a null argument, when the data is null.
        speech.push("tas.focus.music.close", null);
        // searchSong gets name, artist and album from the JSON, and its answer becomes
        // e_music_is_music_found.
        assertEquals("{\"e_music_is_music_found\":true}",
                speech.push("tas.focus.music.search.music", "{\"e_music_name\":\"Song\",\"e_music_artist\":\"A\",\"e_music_album\":\"B\"}"));
        assertEquals(Arrays.asList("next[]", "closeApp[null]", "searchSong[Song, A, B]"), calls);
        music.notifyPlayStatus(true);
        music.notifyPlayMusicInfo(new TASMusicManager.MusicModel("Song", null, "B"));
        // Setting the client sends the enable action once.
        assertEquals(1, speech.payloads("tas.action.music.set.enabled").size());
        assertEquals("{\"e_music_play_status\":true}", last("tas.action.music.play.status"));
        // The null artist is left out of the info payload.
        assertEquals("{\"e_music_name\":\"Song\",\"e_music_album\":\"B\"}", last("tas.action.music.info"));
    }

    @Test
    public void mediaAndVideoClients() throws InterruptedException {
        TASMediaManager media = TASMediaManager.getInstance();
        // setMediaControlClient sends the package and name of each app given.
        media.setMediaControlClient(client(TASMediaManager.IMediaControlClient.class),
                new ArrayList<>(Arrays.asList(new TASSystemManager.ThirdApp("com.example.video", "Video"))));
        media.setVideoClient(client(TASMediaManager.IVideoClient.class));
        answers.put("addFavorite", 1);
        speech.push("tas.focus.media.control.play", "{\"e_app_pkg_name\":\"com.example.video\"}");
        // addFavorite's answer 1 comes back wrapped as tas.action.ret.value.
        assertEquals("{\"tas.action.ret.value\":1}", speech.push("tas.focus.media.control.add.favorite", "{\"e_app_pkg_name\":\"p\"}"));
        speech.push("tas.focus.video.play", "{}");
        assertEquals(Arrays.asList("play[com.example.video]", "addFavorite[p]", "playVideo[]"), calls);
        assertEquals("{\"e_media_control_apps\":[{\"e_app_pkg_name\":\"com.example.video\",\"e_app_name\":\"Video\"}]}",
                last("tas.action.media.control.set.enabled"));
        assertEquals(1, speech.payloads("tas.action.video.set.enabled").size());
        media.notifyPlayStatus("com.example.video", true);
        media.notifyMediaPlayInfo("com.example.video", "Film");
        assertEquals("{\"e_app_pkg_name\":\"com.example.video\",\"e_media_play_status\":true}", last("tas.action.media.control.play.status"));
        // The info payload can arrive after notifyMediaPlayInfo returns, so the loop waits up to
        // 200 × 10 ms for it.
        for (int i = 0; i < 200 && last("tas.action.media.control.info") == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("{\"e_app_pkg_name\":\"com.example.video\",\"e_media_play_info\":\"Film\"}", last("tas.action.media.control.info"));
    }

    @Test
    public void radioClient() {
        TASRadioManager radio = TASRadioManager.getInstance();
        radio.setRadioClient(client(TASRadioManager.IRadioClient.class));
        answers.put("playFMChannel", true);
        // The station string from e_radio_code reaches playFMChannel, and its true answer comes
        // back wrapped.
        assertEquals("{\"tas.action.ret.value\":true}", speech.push("tas.focus.radio.play.fm", "{\"e_radio_code\":\"97.1\"}"));
        // With null data startAutoScan is still called, and its unanswered boolean gives false.
        assertEquals("{\"tas.action.ret.value\":false}", speech.push("tas.focus.radio.start.scan", null));
        assertEquals(Arrays.asList("playFMChannel[97.1]", "startAutoScan[]"), calls);
        radio.notifyPlayStatus(false);
        assertEquals(1, speech.payloads("tas.action.radio.set.enabled").size());
        assertEquals("{\"e_radio_play_status\":false}", last("tas.action.radio.play.status"));
    }

    @Test
    public void phoneClientAndStatus() {
        TASTelManager tel = TASTelManager.getInstance();
        tel.setTelClient(client(TASTelManager.ITelClient.class));
        answers.put("getTelCallStatus", TASTelManager.PhoneStatus.PHONE_STATUS_IN_CALL);
        answers.put("getRecentContact", new TASTelManager.PhoneContact("Li", "110"));
        speech.push("tas.focus.tel.call", "{\"e_contact_name\":\"Wang\",\"e_contact_number\":\"123\"}");
        // The call data arrives as a PhoneContact built from the contact name and number fields.
        TASTelManager.PhoneContact called = (TASTelManager.PhoneContact) args.get("call")[0];
        assertEquals("Wang 123", called.getName() + " " + called.getNumber());
        // PHONE_STATUS_IN_CALL is sent back as status id 2.
        assertEquals("{\"e_status_id\":2}", speech.push("tas.focus.tel.get.status", "{}"));
        assertEquals("{\"e_contact_name\":\"Li\",\"e_contact_number\":\"110\"}",
                speech.push("tas.focus.tel.recent_call", "{\"e_phonebook_record_type\":\"未接\"}"));
        // The record type string is passed to getRecentContact as 2.
        assertEquals("getRecentContact[2]", calls.get(calls.size() - 1));
        answers.remove("getRecentContact");
        // With no contact answered the reply is an empty object, and null data gives no reply at
        // all.
        assertEquals("{}", speech.push("tas.focus.tel.recent_call", "{}"));
        assertNull(speech.push("tas.focus.tel.recent_call", null));

        tel.notifyTelCallStatus(TASTelManager.PhoneStatus.PHONE_STATUS_INCOMING_CALL, new TASTelManager.PhoneContact("Li", "110"));
        tel.setIncomingCallStrategy(true, false);
        tel.uploadTelContacts(new ArrayList<>(Arrays.asList(new TASTelManager.PhoneContact("Li", "110"))));
        tel.notifyBluetoothStatus(true);
        // PHONE_STATUS_INCOMING_CALL goes out as status id 0, together with the contact's name and
        // number.
        assertEquals("{\"e_status_id\":0,\"e_contact_name\":\"Li\",\"e_contact_number\":\"110\"}", last("tas.action.tel.set.status"));
        assertEquals("{\"e_strategy_tts\":true,\"e_strategy_asr\":false}", last("tas.action.tel.set.incoming.strategy"));
        assertEquals("[{\"e_contact_name\":\"Li\",\"e_contact_number\":\"110\"}]", last("tas.action.tel.set.contact.list"));
        assertEquals("{\"e_bt_status\":true}", last("tas.action.tel.set.bt.status"));
    }

    @Test
    public void systemClientsThirdAppsAndForegroundQuery() {
        TASSystemManager sys = TASSystemManager.getInstance();
        sys.setVolumeClient(client(TASSystemManager.IVolumeClient.class));
        sys.setScreenClient(client(TASSystemManager.IScreenClient.class));
        sys.setWirelessClient(client(TASSystemManager.IWirelessClient.class));
        sys.setThirdAppClient(client(TASSystemManager.ThirdAppClient.class));
        answers.put("setVolume", 5);
        answers.put("setBrightness", true);
        answers.put("openApp", "opened");
        // Only e_volume_value and e_volume_channel reach setVolume. The e_volume field is not
        // passed on.
        assertEquals("{\"tas.action.ret.value\":5}", speech.push("tas.focus.sys.volume", "{\"e_volume\":6,\"e_volume_value\":5,\"e_volume_channel\":2}"));
        assertEquals("{\"tas.action.ret.value\":true}", speech.push("tas.focus.sys.screen", "{\"e_volume\":8,\"e_screen_level\":3}"));
        // enableWifi has no answer, so the proxy's 0 comes back.
        assertEquals("{\"tas.action.ret.value\":0}", speech.push("tas.focus.sys.wireless.wifi", "{\"e_wireless_open_close\":true}"));
        assertEquals("{\"tas.action.ret.value\":\"opened\"}",
                speech.push("tas.focus.sys.thirdapp", "{\"e_thirdapp_open_close\":true,\"e_thirdapp_pkg_name\":\"com.example.map\"}"));
        assertEquals(Arrays.asList("setVolume[5, 2]", "setBrightness[3]", "enableWifi[true]", "openApp[com.example.map]"), calls);

        sys.uploadThirdAppList(new ArrayList<>(Arrays.asList(new TASSystemManager.ThirdApp("com.example.map", "Map"))));
        // The uploaded list puts the name before the package name, the reverse of the media
        // control app list.
        assertEquals("[{\"e_app_name\":\"Map\",\"e_app_pkg_name\":\"com.example.map\"}]", last("tas.action.sys.thirdapp.upload"));
        assertFalse(sys.isSpeechForground());
        speech.setSpeechForeground(true);
        // isSpeechForground follows the service's foreground flag as soon as the service changes
        // it.
        assertTrue(sys.isSpeechForground());
    }

    @Test
    public void settingsPage() {
        TASSettingPageManager settings = TASSettingPageManager.getInstance();
        settings.setRole(TASSettingPageManager.SettingPageInfo.ID_LIBAI);
        settings.setFloatButtonEnable(true);
        settings.setDayNightMode(TASSettingPageManager.SettingPageInfo.DAY_NIGHT_MODE_NIGHT);
        settings.setPreferApp(TASSettingPageManager.SettingPageInfo.PREFER_MUSIC, "com.example.music");
        // setWakeupWord returns "success".
        assertEquals("success", settings.setWakeupWord("hello car"));
        TASSettingPageManager.SettingPageInfo info = settings.getSettingPageInfo();
        // getSettingPageInfo reads back what the setters stored: the role, the wakeup word, the
        // day-night mode as 2 and the float button flag.
        assertEquals("libai hello car 2 true", info.getSelectRoleID() + " " + info.getWakeupWord() + " "
                + info.getDayNightMode() + " " + info.isEnableFloatBtn());
        assertEquals("com.example.music", info.getPreferAppModels().get(0).getSelectedPkgName());

        settings.addRoleChangerListener(client(TASSettingPageManager.RoleChangeListener.class));
        settings.addDayNightModeListener(client(TASSettingPageManager.DayNightModeListener.class));
        // A role push with null data calls no listener.
        speech.push("tas.focus.setting.page.role", null);
        speech.push("tas.focus.setting.page.role", "{\"e_role_id\":\"daji\"}");
        // A false e_set_mode_result reaches the day-night listener as onFailed.
        speech.push("tas.focus.setting.page.mode", "{\"e_set_mode_result\":false}");
        assertEquals(Arrays.asList("onChangeRole[daji]", "onFailed[]"), calls);
    }

    @Test
    public void doaAndIflytekClientsAnswer() {
        TASIDoaManager.getInstance().setIIDoaClient(client(TASIDoaManager.IDoaClient.class));
        TASIflytekManager.getInstance().setIIflytekModeClient(client(TASIflytekManager.IIflytekModeClient.class));
        answers.put("getMode", 3);
        answers.put("getRegValue", 7);
        answers.put("getIFlyTekMicGain", 12);
        // e_doa_event 0 asks getMode and 2 asks getRegValue with e_doa_addr. The third push asks
        // the mode client for its mic gain.
        assertEquals("{\"tas.action.ret.value\":3}", speech.push("e_doa_action", "{\"e_doa_event\":0}"));
        assertEquals("{\"tas.action.ret.value\":7}", speech.push("e_doa_action", "{\"e_doa_event\":2,\"e_doa_addr\":16}"));
        assertEquals("{\"tas.action.ret.value\":12}", speech.push("tas.focus.iflytek.event", "{\"e_iflytek_event\":3}"));
        assertEquals(Arrays.asList("getMode[]", "getRegValue[16]", "getIFlyTekMicGain[]"), calls);
        // Setting each client sends its enable action once.
        assertEquals(1, speech.payloads("doa_enable").size());
        assertEquals(1, speech.payloads("tas.action.iflytek.set.enabled").size());
    }

    @Test
    public void statesReportedBeforeADisconnectAreResentOnReconnect() {
        TASAudioEventManager.getInstance().NotifyAudioFocusChange("com.example.nav", false);
        TASMusicManager.getInstance().notifyA2dpStatus(true);
        TASMediaManager.getInstance().notifyPlayStatus("com.example.video", true);
        // Clearing the recorded actions leaves only what is sent after the reconnect.
        speech.actions().clear();
        sConnection.onServiceDisconnected(component);
        idle();
        // After the rebind each manager resends the last state it reported.
        assertEquals("{\"e_audio_event_package_name\":\"com.example.nav\",\"e_audio_event_is_request\":false}",
                last("tas.action.audio.event.notify"));
        assertEquals("{\"e_music_a2dp_status\":true}", last("tas.action.music.a2dp.status"));
        assertEquals("{\"e_app_pkg_name\":\"com.example.video\",\"e_media_play_status\":true}",
                last("tas.action.media.control.play.status"));
    }
}
