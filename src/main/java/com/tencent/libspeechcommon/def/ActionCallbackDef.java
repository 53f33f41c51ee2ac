/*
 * Holds public string constants that name actions and the keys of the values sent with them. Most
 * action values form a dotted tree under "tas.action.". A group constant such as ACTION_TTS
 * ("tas.action.tts") is the prefix of its members, such as ACTION_TTS_PLAY
 * ("tas.action.tts.play"). Keys named EXTRA_K_ mostly use short "e_" values, and a last group
 * holds UI status categories and states. Nothing here reads or checks the values, so a sender and
 * a receiver match only when both use the same constant.
 */
package com.tencent.libspeechcommon.def;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * Java copies into every class referencing it. After a value changes, each class that uses it must
 * be recompiled, or it keeps the old string.
 */
public class ActionCallbackDef {
    /**
     * Speech recognition group: ACTION_ASR is the prefix of each entry up to
     * ACTION_ASR_WAKEUP_SCENE_STOP. The wakeup scene start and stop values extend
     * "tas.action.asr.wakeup", the same stem as ACTION_ASR_WAKEUP_ENABLE, rather than forming a
     * group of their own.
     */
    public static final String ACTION_ASR = "tas.action.asr";
    public static final String ACTION_ASR_ENABLE = "tas.action.asr.enable";
    public static final String ACTION_ASR_REG_COMMAND = "tas.action.asr.reg.command";
    public static final String ACTION_ASR_START = "tas.action.asr.start";
    public static final String ACTION_ASR_STOP = "tas.action.asr.stop";
    public static final String ACTION_ASR_UNREG_COMMAND = "tas.action.asr.unreg.command";
    public static final String ACTION_ASR_WAKEUP_ENABLE = "tas.action.asr.wakeup.enable";
    public static final String ACTION_ASR_WAKEUP_SCENE_START = "tas.action.asr.wakeup.scene.start";
    public static final String ACTION_ASR_WAKEUP_SCENE_STOP = "tas.action.asr.wakeup.scene.stop";
    /**
     * Audio event group; the notify value adds one segment to ACTION_AUDIO_EVENT.
     */
    public static final String ACTION_AUDIO_EVENT = "tas.action.audio.event";
    public static final String ACTION_AUDIO_EVENT_NOTIFY = "tas.action.audio.event.notify";
    /**
     * Bluetooth music group, kept apart from the ACTION_MUSIC group below. Values starting
     * "tas.action.bt.music" do not start with "tas.action.music", so a prefix test against
     * ACTION_MUSIC does not match them.
     */
    public static final String ACTION_BT_MUSIC = "tas.action.bt.music";
    public static final String ACTION_BT_MUSIC_INFO = "tas.action.bt.music.info";
    public static final String ACTION_BT_MUSIC_PLAY_STATUS = "tas.action.bt.music.play.status";
    public static final String ACTION_BT_MUSIC_SET_ENABLED = "tas.action.bt.music.set.enabled";
    /**
     * Config group: the init, clear and set wakeup words, float button hidden and log enabled
     * actions all sit under "tas.action.config".
     */
    public static final String ACTION_CONFIG = "tas.action.config";
    public static final String ACTION_CONFIG_CLEAR_WAKEUP_WORDS = "tas.action.config.clear.wakeup.words";
    public static final String ACTION_CONFIG_INIT = "tas.action.config.init";
    public static final String ACTION_CONFIG_SET_FLOAT_BTN_HIDDEN = "tas.action.config.set.float.btn.hidden";
    public static final String ACTION_CONFIG_SET_LOG_ENABLED = "tas.action.config.set.log.enabled";
    public static final String ACTION_CONFIG_SET_WAKEUP_WORDS = "tas.action.config.set.wakeup.words";
    /**
     * Breaks the dotted scheme: the value is the plain token "doa_enable" with no "tas.action."
     * prefix, so grouping actions by prefix will not find it.
     */
    public static final String ACTION_DOA_SET_ENABLED = "doa_enable";
    /**
     * Although named HELP, its value lies under the setting page prefix "tas.action.setting.page".
     * It is not under ACTION_SYS or a help group of its own.
     */
    public static final String ACTION_HELP_GET_INFO = "tas.action.setting.page.help.get.info";
    public static final String ACTION_IFLYTEK = "tas.action.iflytek";
    public static final String ACTION_IFLYTEK_SET_ENABLED = "tas.action.iflytek.set.enabled";
    /**
     * Lifecycle group. The two record focus values end in "record.focus.reallocate" and
     * "record.focus.release", so the value puts the verb last, while the constant names put it
     * before RECORD_FOCUS.
     */
    public static final String ACTION_LIFECYCLE = "tas.action.lifecycle";
    public static final String ACTION_LIFECYCLE_BACK_CAR_EVENT = "tas.action.lifecycle.backcar.event";
    public static final String ACTION_LIFECYCLE_DESTROY_TAS = "tas.action.lifecycle.destroy.tas";
    public static final String ACTION_LIFECYCLE_INIT_TAS = "tas.action.lifecycle.init.tas";
    public static final String ACTION_LIFECYCLE_POWER_EVENT = "tas.action.lifecycle.power.event";
    public static final String ACTION_LIFECYCLE_REALLOCATE_RECORD_FOCUS = "tas.action.lifecycle.record.focus.reallocate";
    public static final String ACTION_LIFECYCLE_RELEASE_RECORD_FOCUS = "tas.action.lifecycle.record.focus.release";
    /**
     * Media control group. Like the music and radio groups, it builds SET_ENABLED and PLAY_STATUS
     * members as the group value plus ".set.enabled" or ".play.status".
     */
    public static final String ACTION_MEDIA_CONTROL = "tas.action.media.control";
    public static final String ACTION_MEDIA_CONTROL_INFO = "tas.action.media.control.info";
    public static final String ACTION_MEDIA_CONTROL_PLAY_STATUS = "tas.action.media.control.play.status";
    public static final String ACTION_MEDIA_CONTROL_SET_ENABLED = "tas.action.media.control.set.enabled";
    /**
     * Music group: info, play status, enable, song list update, and the A2DP and USB status
     * actions.
     */
    public static final String ACTION_MUSIC = "tas.action.music";
    public static final String ACTION_MUSIC_A2DP_STATUS = "tas.action.music.a2dp.status";
    public static final String ACTION_MUSIC_INFO = "tas.action.music.info";
    public static final String ACTION_MUSIC_PLAY_STATUS = "tas.action.music.play.status";
    public static final String ACTION_MUSIC_SET_ENABLED = "tas.action.music.set.enabled";
    public static final String ACTION_MUSIC_SONG_LIST_UPDATE = "tas.action.music.song.list.update";
    public static final String ACTION_MUSIC_USB_STATUS = "tas.action.music.usb.status";
    /**
     * This constant and ACTION_SPEECH_STATUS_CHANGE use a package-style prefix instead of
     * "tas.action.", so they belong to none of the groups in this class.
     */
    public static final String ACTION_QUERY_SPEECH_STATUS = "com.tencent.wecarspeech.ACTION_QUERY_SPEECH_STATUS";
    /**
     * Radio group, with only a play status member and an enable member.
     */
    public static final String ACTION_RADIO = "tas.action.radio";
    public static final String ACTION_RADIO_PLAY_STATUS = "tas.action.radio.play.status";
    public static final String ACTION_RADIO_SET_ENABLED = "tas.action.radio.set.enabled";
    /**
     * Setting page group under ACTION_SETTING_PAGE. Its "tas.action.setting.page." prefix is also
     * shared by ACTION_HELP_GET_INFO above.
     */
    public static final String ACTION_SETTING_ABOUT = "tas.action.setting.page.about";
    public static final String ACTION_SETTING_GET_PAGEINFO = "tas.action.setting.page.get.info";
    public static final String ACTION_SETTING_OPEN_FEEDBACK = "tas.action.setting.page.open.feedback";
    public static final String ACTION_SETTING_OPEN_LAUNCH = "tas.action.setting.page.open.launch";
    public static final String ACTION_SETTING_PAGE = "tas.action.setting.page";
    public static final String ACTION_SETTING_SET_DAY_NIGHT_MODE = "tas.action.setting.page.day.night.mode";
    public static final String ACTION_SETTING_SET_FLOATBUTTON_ENABLE = "tas.action.setting.page.float.button.enable";
    public static final String ACTION_SETTING_SET_PREFER_APP = "tas.action.setting.page.prefer.app";
    public static final String ACTION_SETTING_SET_ROLE = "tas.action.setting.page.role";
    public static final String ACTION_SETTING_SET_WAKEUP_WORD = "tas.action.setting.page.wakeup.word";
    public static final String ACTION_SPEECH_STATUS_CHANGE = "com.tencent.wecarspeech.ACTION_SPEECH_STATUS_CHANGE";
    /**
     * System group. The enable actions follow "tas.action.sys.<area>.set.enabled", and
     * ACTION_SYS_THIRDAPP_UPLOAD shares the thirdapp segment.
     */
    public static final String ACTION_SYS = "tas.action.sys";
    public static final String ACTION_SYS_IS_FOREGROUND = "tas.action.sys.is.foreground";
    public static final String ACTION_SYS_OPEN_HELP_PAGE = "tas.action.sys.open.help.page";
    public static final String ACTION_SYS_SCREEN_SET_ENABLED = "tas.action.sys.screen.set.enabled";
    public static final String ACTION_SYS_SYSTEM_SET_ENABLED = "tas.action.sys.system.set.enabled";
    public static final String ACTION_SYS_THIRDAPP_SET_ENABLED = "tas.action.sys.thirdapp.set.enabled";
    public static final String ACTION_SYS_THIRDAPP_UPLOAD = "tas.action.sys.thirdapp.upload";
    public static final String ACTION_SYS_VOLUME_SET_ENABLED = "tas.action.sys.volume.set.enabled";
    public static final String ACTION_SYS_WIRELESS_SET_ENABLED = "tas.action.sys.wireless.set.enabled";
    /**
     * Telephone group. Its set actions cover Bluetooth status, contact list, device and mobile
     * Bluetooth info, the enabled flag, incoming strategy and status.
     */
    public static final String ACTION_TEL = "tas.action.tel";
    public static final String ACTION_TEL_SET_BT_STATUS = "tas.action.tel.set.bt.status";
    public static final String ACTION_TEL_SET_CONTACT_LIST = "tas.action.tel.set.contact.list";
    public static final String ACTION_TEL_SET_DEVICE_BT_INFO = "tas.action.tel.set.device.bt.info";
    public static final String ACTION_TEL_SET_ENABLED = "tas.action.tel.set.enabled";
    public static final String ACTION_TEL_SET_INCOMING_STRATEGY = "tas.action.tel.set.incoming.strategy";
    public static final String ACTION_TEL_SET_MOBILE_BT_INFO = "tas.action.tel.set.mobile.bt.info";
    public static final String ACTION_TEL_SET_STATUS = "tas.action.tel.set.status";
    /**
     * TTS group: play, pause, resume and stop each sit one segment below ACTION_TTS.
     */
    public static final String ACTION_TTS = "tas.action.tts";
    public static final String ACTION_TTS_PAUSE = "tas.action.tts.pause";
    public static final String ACTION_TTS_PLAY = "tas.action.tts.play";
    public static final String ACTION_TTS_RESUME = "tas.action.tts.resume";
    public static final String ACTION_TTS_STOP = "tas.action.tts.stop";
    public static final String ACTION_VIDEO = "tas.action.video";
    public static final String ACTION_VIDEO_SET_ENABLED = "tas.action.video.set.enabled";
    /**
     * Uses an underscore value, like the status constants at the end of the class, rather than the
     * dotted action form.
     */
    public static final String CATEGORY_UI_STATUS = "category_ui_status";
    /**
     * Keys for values carried with the actions. Most use the "e_" prefix, but the part after
     * EXTRA_K_ does not always match the value: EXTRA_K_ASR_COMMAND is "e_command" and
     * EXTRA_K_TEL_BT_STATUS is "e_bt_status". Search by constant name, not by string.
     */
    public static final String EXTRA_K_ABOUT_PAGE = "e_prefer_about_page";
    /**
     * The only EXTRA_K_ key whose value is dotted "tas.action." form instead of "e_" form.
     */
    public static final String EXTRA_K_ACTION_RET_VALUE = "tas.action.ret.value";
    public static final String EXTRA_K_APP_FOREGROUND_STATUS = "e_app_foreground_status";
    public static final String EXTRA_K_APP_ID = "e_app_id";
    public static final String EXTRA_K_APP_NAME = "e_app_name";
    public static final String EXTRA_K_APP_PKG_NAME = "e_app_pkg_name";
    public static final String EXTRA_K_APP_TOKEN = "e_app_token";
    public static final String EXTRA_K_ASR_COMMAND = "e_command";
    public static final String EXTRA_K_ASR_ENABLE = "e_asr_enable";
    public static final String EXTRA_K_ASR_SEMANTICS_TAG = "e_semantics_tag";
    public static final String EXTRA_K_ASR_TTS_TIPS = "e_asr_tts_tips";
    public static final String EXTRA_K_AUDIO_EVENT_IS_REQUEST = "e_audio_event_is_request";
    public static final String EXTRA_K_AUDIO_EVENT_PACKAGE_NAME = "e_audio_event_package_name";
    public static final String EXTRA_K_BACK_CAR_STATUS = "e_back_car_status";
    public static final String EXTRA_K_BT_MAC = "e_bt_mac";
    public static final String EXTRA_K_BT_MUSIC_ALBUM = "e_bt_music_album";
    public static final String EXTRA_K_BT_MUSIC_ARTIST = "e_bt_music_artist";
    public static final String EXTRA_K_BT_MUSIC_NAME = "e_bt_music_name";
    public static final String EXTRA_K_BT_MUSIC_PLAY_STATUS = "e_bt_music_play_status";
    public static final String EXTRA_K_BT_NAME = "e_bt_name";
    public static final String EXTRA_K_CUSTOM_WAKE_WORD_THRESHOLD = "e_custom_wake_word_threshold";
    public static final String EXTRA_K_DAY_NIGHT_MODE = "e_day_night_mode";
    public static final String EXTRA_K_DAY_NIGHT_MODE_LISTENER = "e_day_night_mode_listener";
    public static final String EXTRA_K_DEVICE_ID = "e_device_id";
    /**
     * EXTRA_K_FLOAT_BTN_ENABLED, EXTRA_K_FLOAT_BTN_HIDDEN and EXTRA_K_FLOAT_BUTTON_ENABLE are
     * three different strings. A value stored under one key is not found under another.
     */
    public static final String EXTRA_K_FLOAT_BTN_ENABLED = "e_float_btn_enabled";
    public static final String EXTRA_K_FLOAT_BTN_HIDDEN = "e_float_btn_hidden";
    public static final String EXTRA_K_FLOAT_BUTTON_ENABLE = "e_float_button_enable";
    public static final String EXTRA_K_INCOMING_STRATEGY_ASR = "e_strategy_asr";
    public static final String EXTRA_K_INCOMING_STRATEGY_TTS = "e_strategy_tts";
    public static final String EXTRA_K_LOG_ENABLED = "e_log_enabled";
    public static final String EXTRA_K_MEDIA_CONTROL_APPS = "e_media_control_apps";
    public static final String EXTRA_K_MEDIA_PLAY_INFO = "e_media_play_info";
    public static final String EXTRA_K_MEDIA_PLAY_STATUS = "e_media_play_status";
    public static final String EXTRA_K_MUSIC_A2DP_STATUS = "e_music_a2dp_status";
    public static final String EXTRA_K_MUSIC_ALBUM = "e_music_album";
    public static final String EXTRA_K_MUSIC_ARTIST = "e_music_artist";
    public static final String EXTRA_K_MUSIC_NAME = "e_music_name";
    public static final String EXTRA_K_MUSIC_PLAY_STATUS = "e_music_play_status";
    public static final String EXTRA_K_MUSIC_USB_STATUS = "e_music_usb_status";
    public static final String EXTRA_K_PACKAGE_NAME = "e_package_name";
    public static final String EXTRA_K_POWER_EVENT_ID = "e_power_event_id";
    public static final String EXTRA_K_PREFER_PKG_NAME = "e_prefer_pkg_name";
    public static final String EXTRA_K_PREFER_TYPE = "e_prefer_type";
    public static final String EXTRA_K_RADIO_PLAY_STATUS = "e_radio_play_status";
    public static final String EXTRA_K_RESULT = "e_result";
    public static final String EXTRA_K_ROLE_ID = "e_role_id";
    public static final String EXTRA_K_SDK_VERSION = "e_sdk_version";
    public static final String EXTRA_K_STORAGE_PATH = "e_storage_path";
    /**
     * The value has no "tel" segment; it is the generic "e_bt_status".
     */
    public static final String EXTRA_K_TEL_BT_STATUS = "e_bt_status";
    public static final String EXTRA_K_TEL_CONTACT_LIST = "e_contact_list";
    public static final String EXTRA_K_TEL_CONTACT_NAME = "e_contact_name";
    public static final String EXTRA_K_TEL_CONTACT_NUMBER = "e_contact_number";
    /**
     * "e_status_id" is generic in the same way, as is "e_scene_id" for EXTRA_K_WAKEUP_SCENE_ID
     * below.
     */
    public static final String EXTRA_K_TEL_STATUS_ID = "e_status_id";
    public static final String EXTRA_K_TTS_HAS_CALLBACK = "e_tts_has_callback";
    public static final String EXTRA_K_TTS_ID = "e_tts_id";
    public static final String EXTRA_K_TTS_PRIORITY = "e_tts_priority";
    public static final String EXTRA_K_TTS_TEXT = "e_tts_text";
    /**
     * Wakeup keys: EXTRA_K_WAKEUP_SEMANTICS_TAG and EXTRA_K_WAKEUP_KEYWORD_SEMANTICS_TAG are
     * distinct strings. The singular EXTRA_K_WAKEUP_WORD and the plural EXTRA_K_WAKEUP_WORDS also
     * differ.
     */
    public static final String EXTRA_K_WAKEUP_ENABLE = "e_wakeup_enable";
    public static final String EXTRA_K_WAKEUP_KEYWORD = "e_wakeup_keyword";
    public static final String EXTRA_K_WAKEUP_KEYWORD_SEMANTICS_TAG = "e_wakeup_keyword_semantics_tag";
    public static final String EXTRA_K_WAKEUP_SCENE_ID = "e_scene_id";
    public static final String EXTRA_K_WAKEUP_SEMANTICS_TAG = "e_wakeup_semantics_tag";
    public static final String EXTRA_K_WAKEUP_WORD = "e_wakeup_word";
    public static final String EXTRA_K_WAKEUP_WORDS = "e_wakeup_words";
    /**
     * Last group: two keys and three values for UI status, all plain or underscore strings rather
     * than dotted ones.
     */
    public static final String EXTRA_STATUS_CATEGORY = "status_category";
    public static final String EXTRA_UI_STATUS = "extra_ui_status";
    /**
     * The three UI status values are "background", "full_screen" and "side_bar"; any other string
     * falls outside this set.
     */
    public static final String UI_STATUS_BACKGROUND = "background";
    public static final String UI_STATUS_FULL_SCREEN = "full_screen";
    public static final String UI_STATUS_SIDE_BAR = "side_bar";
}
