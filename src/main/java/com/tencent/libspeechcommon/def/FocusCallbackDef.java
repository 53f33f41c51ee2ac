/*
 * Holds only compile-time string and int constants shared by code that sends and handles
 * speech-assistant callbacks. Dotted "tas.*" strings name a callback or focus target, "e_*"
 * strings are keys for values carried with it, and small int codes are the values some of those
 * keys take. There are no methods and no state, so no call order matters; both sides work only if
 * they use identical literals. Every field is a public static final constant, so javac copies the
 * literal into each class that reads it, and a changed value reaches callers only after they are
 * recompiled.
 */
package com.tencent.libspeechcommon.def;

/**
 * 资源抢占回调相关定义<br>
 */
public class FocusCallbackDef {

    /** 回调函数相关信息 */
    // 1、回调函数名称
    public static final String CALLBACK_FOCUS_DOA_EVENT                      = "e_doa_action";

    /**
     * The dotted names form a hierarchy by prefix: "tas.callback.*" entries here, and
     * "tas.focus.<domain>" roots whose actions further down extend the same string, as
     * "tas.focus.music" is extended by "tas.focus.music.play". Renaming a root without renaming
     * its children breaks that shared prefix.
     */
    public static final String CALLBACK_FOCUS_CONFIG                           = "tas.callback.config";
    public static final String CALLBACK_FOCUS_ASR                                = "tas.callback.asr";
    public static final String CALLBACK_FOCUS_TTS                                = "tas.callback.tts";
    /**
     * The progress and status names extend "tas.callback.tts", so the plain TTS name is a prefix
     * of both; the TTS keys in section 4 share the e_tts_ prefix.
     */
    public static final String CALLBACK_FOCUS_TTS_PROGRESS               = "tas.callback.tts.progress";
    public static final String CALLBACK_FOCUS_TTS_STATUS                   = "tas.callback.tts.status";
    public static final String CALLBACK_FOCUS_MUSIC                             = "tas.focus.music";
    /**
     * Root for the media-control actions in section 1.2, whose names all start with this string
     * plus a dot, unlike the music actions, which hang off "tas.focus.music".
     */
    public static final String CALLBACK_FOCUS_MEDIA_CONTROL            = "tas.focus.media.control";
    public static final String CALLBACK_FOCUS_TEL                                = "tas.focus.tel";
    public static final String CALLBACK_FOCUS_RADIO                             = "tas.focus.radio";
    public static final String CALLBACK_FOCUS_BT_MUSIC                     = "tas.focus.bt.music";
    public static final String CALLBACK_FOCUS_VIDEO                              = "tas.focus.video";
    public static final String CALLBACK_FOCUS_SETTING_PAGE               = "tas.focus.setting.page";
    public static final String CALLBACK_FOCUS_SYS                                   = "tas.focus.sys";
    /**
     * Both phonebook views sit under the telephone root "tas.focus.tel", as the call actions in
     * section 6 do, so a string starting with that prefix may be a phonebook view rather than a
     * call action.
     */
    public static final String CALLBACK_FOCUS_PHONEBOOK_VIEW           = "tas.focus.tel.view.phonebook";
    public static final String CALLBACK_FOCUS_PHONEBOOK_RECORD        = "tas.focus.tel.view.callrecord";
    public static final String CALLBACK_FOCUS_AUDIO_EVENT                  = "tas.focus.audio.event";
    public static final String CALLBACK_FOCUS_IFLYTEK_EVENT               = "tas.focus.iflytek.event";   //讯飞扩展语音功能相关事件("tas.focus.iflytek.event")
    public static final String CALLBACK_ASR_NEW_MAIN_WAKEUP_WORD_SET  = "tas.callback.asr.new.main_wakeup_word.set"; //设置新的唤醒词回调("tas.callback.asr.new.main_wakeup_word.set")
    public static final String CALLBACK_ASR_REG_COMMAND                  = "tas.callback.asr.reg.command";
    public static final String CALLBACK_WAKEUP_ASR_SCENE                =  "tas.callback.asr.wakeup.scene";  //当前唤醒配置("tas.callback.asr.wakeup.scene")
    public static final String CALLBACK_ASR_JSON_RESULT                 =  "tas.callback.asr.result.json";  // awaken ignor语法结果回调("tas.callback.asr.result.json")
    public static final String CALLBACK_CONFIG_INIT_SUCCESS         =  "tas.callback.config.init.success"; // 语音内容初始化完成回调( "tas.callback.config.init.success")

    // 1.1.音乐（播放）
    public static final String CALLBACK_FOCUS_MUSIC_PLAY                        = "tas.focus.music.play";
    public static final String CALLBACK_FOCUS_MUSIC_PAUSE                       = "tas.focus.music.pause";
    public static final String CALLBACK_FOCUS_MUSIC_OPEN                        = "tas.focus.music.open";
    public static final String CALLBACK_FOCUS_MUSIC_CLOSE                       = "tas.focus.music.close";
    public static final String CALLBACK_FOCUS_MUSIC_PRE                         = "tas.focus.music.pre";
    public static final String CALLBACK_FOCUS_MUSIC_NEXT                        = "tas.focus.music.next";
    public static final String CALLBACK_FOCUS_MUSIC_PLAYMODE                    = "tas.focus.music.playmode";
    /**
     * The extra key with the matching name is e_music_is_playmode_supported in section 3.
     */
    public static final String CALLBACK_FOCUS_MUSIC_IS_PLAYMODE_SUPPORTED       = "tas.focus.music.is.playmode.supported";
    public static final String CALLBACK_FOCUS_MUSIC_PLAY_BY_MEDIASOURCE         = "tas.focus.music.play.by.mediasource";
    public static final String CALLBACK_FOCUS_MUSIC_GET_CURRENT_INFO            = "tas.focus.music.current.info";
    public static final String CALLBACK_FOCUS_MUSIC_GET_PLAY_STATUS             = "tas.focus.music.get.play.status";
    public static final String CALLBACK_FOCUS_MUSIC_GET_LIST                    = "tas.focus.music.get.list";
    public static final String CALLBACK_FOCUS_MUSIC_ADD_FAVORITE                = "tas.focus.music.add.favorite";
    public static final String CALLBACK_FOCUS_MUSIC_CANCEL_FAVORITE             = "tas.focus.music.cancel.favorite";
    
    // 1.1.5.音乐（控制）
    public static final String CALLBACK_FOCUS_MUSIC_SEARCH_MUSIC                = "tas.focus.music.search.music";
    /**
     * These two still start with "tas.focus.music", so they belong to the music root despite the
     * separate section heading.
     */
    public static final String CALLBACK_FOCUS_MUSIC_PLAY_MUSIC                  = "tas.focus.music.play.music";


    // 1.2.媒体控制（播放）
    public static final String CALLBACK_FOCUS_MEDIA_GET_CURRENT_INFO     = "tas.focus.media.control.current.info";
    /**
     * Mirrors the music info and play-status queries under the media-control root, so the two sets
     * never collide even though their final segments ("current.info", "get.play.status") are
     * equal.
     */
    public static final String CALLBACK_FOCUS_MEDIA_GET_PLAY_STATUS      = "tas.focus.media.control.get.play.status";
    public static final String CALLBACK_FOCUS_MEDIA_PLAY                        = "tas.focus.media.control.play";
    public static final String CALLBACK_FOCUS_MEDIA_PAUSE                       = "tas.focus.media.control.pause";
    public static final String CALLBACK_FOCUS_MEDIA_PRE                         = "tas.focus.media.control.pre";
    public static final String CALLBACK_FOCUS_MEDIA_NEXT                        = "tas.focus.media.control.next";
    public static final String CALLBACK_FOCUS_MEDIA_ADD_FAVORITE            = "tas.focus.media.control.add.favorite";
    public static final String CALLBACK_FOCUS_MEDIA_CANCEL_FAVORITE     = "tas.focus.media.control.cancel.favorite";

    // 2.视频
    public static final String CALLBACK_FOCUS_VIDEO_PLAY                        = "tas.focus.video.play";
    /**
     * USB playback is a child of "tas.focus.video.play", so a prefix test on the plain play name
     * also matches it; only an exact equals comparison tells the two apart.
     */
    public static final String CALLBACK_FOCUS_VIDEO_PLAY_USB                   = "tas.focus.video.play.usb";

    // 3.收音机（播放）
    public static final String CALLBACK_FOCUS_RADIO_OPEN                        = "tas.focus.radio.open";
    public static final String CALLBACK_FOCUS_RADIO_CLOSE                       = "tas.focus.radio.close";
    /**
     * Next and previous use the longer "play.next" and "play.prev" forms here, whereas music,
     * media and Bluetooth end in "next" and "pre"; the final segments are not interchangeable
     * across domains.
     */
    public static final String CALLBACK_FOCUS_RADIO_PLAY_NEXT            = "tas.focus.radio.play.next";
    public static final String CALLBACK_FOCUS_RADIO_PLAY_PREV            = "tas.focus.radio.play.prev";
    public static final String CALLBACK_FOCUS_RADIO_PLAY_AM                  = "tas.focus.radio.play.am";
    public static final String CALLBACK_FOCUS_RADIO_PLAY_FM                   = "tas.focus.radio.play.fm";
    public static final String CALLBACK_FOCUS_RADIO_START_SCAN            = "tas.focus.radio.start.scan";
    /**
     * The radio keys in section 9 are e_radio_code and e_radio_name.
     */
    public static final String CALLBACK_FOCUS_RADIO_PLAY_CHANNEL       = "tas.focus.radio.play.channel";
    public static final String CALLBACK_FOCUS_RADIO_PLAY                    = "tas.focus.radio.play";
    public static final String CALLBACK_FOCUS_RADIO_PAUSE                  = "tas.focus.radio.pause";


    // 4.蓝牙音乐
    public static final String CALLBACK_FOCUS_BT_MUSIC_PRE               = "tas.focus.bt.music.pre";
    /**
     * Bluetooth music names extend "tas.focus.bt.music", the root declared with the other focus
     * targets near the top.
     */
    public static final String CALLBACK_FOCUS_BT_MUSIC_NEXT            = "tas.focus.bt.music.next";
    public static final String CALLBACK_FOCUS_BT_MUSIC_PLAY             = "tas.focus.bt.music.play";
    public static final String CALLBACK_FOCUS_BT_MUSIC_PAUSE            = "tas.focus.bt.music.pause";
    public static final String CALLBACK_FOCUS_BT_MUSIC_CLOSE            = "tas.focus.bt.music.close";
    public static final String CALLBACK_FOCUS_BT_MUSIC_OPEN             = "tas.focus.bt.music.open";
    /**
     * Same final segments as the music and media queries, told apart only by the root.
     */
    public static final String CALLBACK_FOCUS_BT_MUSIC_GET_CURRENT_INFO = "tas.focus.bt.music.current.info";
    public static final String CALLBACK_FOCUS_BT_MUSIC_GET_PLAY_STATUS  = "tas.focus.bt.music.get.play.status";

    // 5.设置页面
    public static final String CALLBACK_FOCUS_SETTING_SET_WAKEUP_WORD   = "tas.focus.setting.page.wakeup";
    /**
     * Setting-page actions extend "tas.focus.setting.page"; the wakeup action's string ends in
     * ".wakeup" although its constant says WAKEUP_WORD, and the role key EXTRA_K_ROLE_ID is in
     * section 9.1.
     */
    public static final String CALLBACK_FOCUS_SETTING_SET_ROLE          = "tas.focus.setting.page.role";
    public static final String CALLBACK_FOCUS_SETTING_SET_MODE          = "tas.focus.setting.page.mode";

    // 6.电话
    public static final String CALLBACK_FOCUS_TEL_ANSWER                = "tas.focus.tel.answer";
    /**
     * Telephone actions extend "tas.focus.tel"; "recent_call" uses an underscore inside one
     * segment, so splitting the name on dots yields it as a single token.
     */
    public static final String CALLBACK_FOCUS_TEL_IGNORE                = "tas.focus.tel.ignore";
    public static final String CALLBACK_FOCUS_TEL_REFUSE                = "tas.focus.tel.refuse";
    public static final String CALLBACK_FOCUS_TEL_CALL                  = "tas.focus.tel.call";
    public static final String CALLBACK_FOCUS_TEL_RECENT_CALL           = "tas.focus.tel.recent_call";
    public static final String CALLBACK_FOCUS_TEL_INTERCEPT             = "tas.focus.tel.intercept";
    /**
     * The telephone status key further down is "e_status_id", which carries no tel segment in its
     * string.
     */
    public static final String CALLBACK_FOCUS_TEL_GET_STATUS            = "tas.focus.tel.get.status";

    // 7.系统
    public static final String CALLBACK_FOCUS_SYS_VOLUME                = "tas.focus.sys.volume";
    /**
     * System names share the "tas.focus.sys" root.
     */
    public static final String CALLBACK_FOCUS_SYS_SCREEN                = "tas.focus.sys.screen";
    public static final String CALLBACK_FOCUS_SYS_NAVI                  = "tas.focus.sys.navi";
    public static final String CALLBACK_FOCUS_SYS_TOGGLE                = "tas.focus.sys.toggle"; 
    /**
     * The hotspot name sits under "wlan" while Bluetooth, Wi-Fi and mobile network sit under
     * "wireless", so a "tas.focus.sys.wireless" prefix test does not match the hotspot name.
     */
    public static final String CALLBACK_FOCUS_SYS_HOTSPOT               = "tas.focus.sys.wlan.hotspot";
    public static final String CALLBACK_FOCUS_SYS_BT                    = "tas.focus.sys.wireless.bt";
    public static final String CALLBACK_FOCUS_SYS_WIFI                  = "tas.focus.sys.wireless.wifi";
    public static final String CALLBACK_FOCUS_SYS_MOBILE_NETWORK        = "tas.focus.sys.wireless.mobile.network";
    /**
     * The keys named for this callback are in 10.9.
     */
    public static final String CALLBACK_FOCUS_SYS_THIRDAPP              = "tas.focus.sys.thirdapp";
    public static final String CALLBACK_FOCUS_SYS_HELP                  = "tas.focus.sys.help";


    /** 2、intent带值的key */
    // 【1】多种事件中的公共部分
    // 1.1 事件类型key
    public static final String EXTRA_K_EVENT                  = "e_audio_event";
    // 1.2 事件类型取值
    public static final int EXTRA_V_EVENT_TIPS_BEGIN          = 0;
    /**
     * Event codes run 0 through 11 with no gaps and come in pairs: each even code opens a pair and
     * the next odd code closes it, as 4 is TTS begin and 5 TTS end. So code / 2 names the pair (2
     * for TTS) and code % 2 is 0 for the opening event.
     */
    public static final int EXTRA_V_EVENT_TIPS_END            = 1;
    public static final int EXTRA_V_EVENT_ASR_BEGIN           = 2;
    public static final int EXTRA_V_EVENT_ASR_END             = 3;
    public static final int EXTRA_V_EVENT_TTS_BEGIN           = 4;
    public static final int EXTRA_V_EVENT_TTS_END             = 5;
    public static final int EXTRA_V_EVENT_MUSIC_PLAY          = 6;
    public static final int EXTRA_V_EVENT_MUSIC_PAUSE         = 7;
    public static final int EXTRA_V_EVENT_CALL_BEGIN          = 8;
    public static final int EXTRA_V_EVENT_CALL_END            = 9;
    public static final int EXTRA_V_EVENT_AUDIO_FOCUS_REQUEST = 10;
    /**
     * Abandon, 11, is the highest code; the restore-flag key below is named for this abandon case.
     */
    public static final int EXTRA_V_EVENT_AUDIO_FOCUS_ABANDON = 11;


    // 1.3 事件类型
    public static final String EXTRA_K_EVENT_TYPE              = "e_audio_type";

    // 1.4 定义是否恢复audioFocus的flag
    public static final String EXTRA_K_AUDIO_FOCUS_ABANDON_RESTORE_FLAG = "e_audio_focus_abandon_restore_flag";

    // 【2】方向角度检测
    // 2.1 key
    public static final String EXTRA_K_DOA_ADDR               = "e_doa_addr";
    /**
     * The DOA callback name e_doa_action near the top uses the e_ prefix of these keys rather than
     * the dotted "tas." form, so a "tas." prefix test does not match it.
     */
    public static final String EXTRA_K_DOA_EVENT              = "e_doa_event";
    public static final String EXTRA_K_DOA_VALUE              = "e_doa_value";
    public static final String EXTRA_K_DOA_MODE               = "e_doa_mode";
    // 2.2 定义的回调事件类型  取值
    public static final int EXTRA_V_DOA_EVENT_GET_MODE        = 0;
    /**
     * DOA codes pair get and set for one target: 0/1 mode, 2/3 reg, 4/5 mem. Each even code is a
     * get and the next odd one the matching set, so code / 2 picks the target and code % 2 is 1
     * for a set, e.g. 5 is target 2 (mem), set.
     */
    public static final int EXTRA_V_DOA_EVENT_SET_MODE        = 1;
    public static final int EXTRA_V_DOA_EVENT_GET_REG         = 2;
    public static final int EXTRA_V_DOA_EVENT_SET_REG         = 3;
    public static final int EXTRA_V_DOA_EVENT_GET_MEM         = 4;
    public static final int EXTRA_V_DOA_EVENT_SET_MEM         = 5;

    // 【3】 音乐
    // 3.1 key
    public static final String EXTRA_K_MUSIC_NAME                     = "e_music_name";
    /**
     * Music keys share the "e_music_" prefix.
     */
    public static final String EXTRA_K_MUSIC_ALBUM                    = "e_music_album";
    public static final String EXTRA_K_MUSIC_ARTIST                   = "e_music_artist";
    public static final String EXTRA_K_MUSIC_PLAYMODE                 = "e_music_playmode";
    public static final String EXTRA_K_MUSIC_IS_PLAYMODE_SUPPORTED    = "e_music_is_playmode_supported";
    public static final String EXTRA_K_MUSIC_MEDIA_SOURCE             = "e_music_media_source";
    public static final String EXTRA_K_MUSIC_MEDIA_JSON               = "e_music_media_json";
    /**
     * This package-name key lacks the e_music_ prefix although it sits in the music section, so
     * searching the strings for "e_music_" misses it.
     */
    public static final String EXTRA_K_MEDIA_APP_PACKAGE_NAME         = "e_app_pkg_name";
    public static final String EXTRA_K_MUSIC_IS_MUSIC_FOUND           = "e_music_is_music_found";

    // 【4】 TTS事件
    // 4.1 key
    public static final String EXTRA_K_WAKEUP_WORD                    = "e_wakeup_word";
    /**
     * The progress index and length are separate keys.
     */
    public static final String EXTRA_K_TTS_PROGRESS_INDEX             = "e_tts_progress_index";
    public static final String EXTRA_K_TTS_PROGRESS_LENGTH            = "e_tts_progress_length";
    /**
     * The status id key's string is "e_tts_id", without the "status" segment the constant name
     * has, while the other two status keys do contain "e_tts_status_".
     */
    public static final String EXTRA_K_TTS_STATUS_ID                  = "e_tts_id";
    public static final String EXTRA_K_TTS_STATUS_STATUS              = "e_tts_status_status";
    public static final String EXTRA_K_TTS_STATUS_FLAG                = "e_tts_status_flag";

    // 【5】 通话记录 联系人 回调
    // 5.1 key
    public static final String EXTRA_K_PHONEBOOK_RECORD_TYPE          = "e_phonebook_record_type";

    // 【6】 语音扩展
    // 6.1 讯飞事件
    public static final String EXTRA_K_IFLYTEK_EVENT                   = "e_iflytek_event"; //  讯飞扩展语音功能事件("e_iflytek_event")
    public static final String EXTRA_K_IFLYTEK_GAIN_VALUE              = "e_iflytek_gain_value"; // 讯飞降噪功能参数("e_iflytek_gain_value")
    public static final String EXTRA_K_IFLYTEK_MODE_VALUE              = "e_iflytek_mode_value"; // 讯飞降噪模式参数("e_iflytek_mode_value")
    // 6.1.1 定义的回调事件取值
    public static final int EXTRA_V_IFLYTEK_EVENT_SET_MODE              = 0; // 讯飞设置降噪模式
    /**
     * These codes do not follow the DOA even/odd layout: both set codes come first (0 mode, 1
     * gain), then both get codes (2 mode, 3 gain), so code < 2 marks a set and code % 2 picks
     * gain.
     */
    public static final int EXTRA_V_IFLYTEK_EVENT_SET_GAIN              = 1; // 讯飞设置降噪静态增益
    public static final int EXTRA_V_IFLYTEK_EVENT_GET_MODE              = 2; // 获取讯飞降噪模式
    public static final int EXTRA_V_IFLYTEK_EVENT_GET_GAIN              = 3; // 获取讯飞降噪静态增益

    // 6.2 讯飞设置降噪模式的回调结果
    public static final String EXTRA_K_SET_MODE_RESULT                  = "e_set_mode_result"; // 讯飞设置降噪模式的回调结果("e_set_mode_result")

    // 6.3 语音反馈信息
    public static final String EXTRA_K_ASR_FEEDBACK                     = "e_asr_feedback"; // 语音反馈信息("e_asr_feedback")
    public static final String EXTRA_K_ASR_NEW_MAIN_WAKEUP_WORD         = "e_asr_new_wakeup_word"; // 新的唤醒词("e_asr_new_wakeup_word")

    // 8、电话模块
    // 8.1、电话回调事件类型
    public static final String EXTRA_K_TEL_STATUS_ID                     = "e_status_id";
    
    // 8.3 最近通话模块
    public static final String EXTRA_K_TEL_CONTACT_NAME                 = "e_contact_name";      //"电话号码回调的名称>"
    public static final String EXTRA_K_TEL_CONTACT_NUMBER               = "e_contact_number";   //"电话号码回调的数字>"
    


    
    // 9、收音机回调相关
    public static final String EXTRA_K_RADIO_CODE                          = "e_radio_code";
    public static final String EXTRA_K_RADIO_NAME                          = "e_radio_name";

    // 9.1 设置页面 角色
    public static final String EXTRA_K_ROLE_ID                             = "e_role_id";


    // 10 系统设置相关
    // 10.1 音量相关 参数
    public static final String EXTRA_K_SYS_VOLUME                       = "e_volume";
    // 10.2 定义 音量 回调事件的 取值
    public static final int EXTRA_V_SYS_VOLUME_INC                      = 0;
    /**
     * Volume action codes run 0 to 6 with no gaps; SET, 6, is the only action whose name implies
     * an amount, and e_volume_value in 10.5 is the key named for an amount.
     */
    public static final int EXTRA_V_SYS_VOLUME_DEC                      = 1;
    public static final int EXTRA_V_SYS_VOLUME_MAX                      = 2;
    public static final int EXTRA_V_SYS_VOLUME_MIN                      = 3;
    public static final int EXTRA_V_SYS_VOLUME_MUTE                     = 4;
    public static final int EXTRA_V_SYS_VOLUME_UNMUTE                   = 5;
    public static final int EXTRA_V_SYS_VOLUME_SET                      = 6;

    // 10.3 定义音量类型的 key
    public static final String EXTRA_K_SYS_VOLUME_CHANNEL               = "e_volume_channel";
    // 10.4 定义音量类型的 取值     多媒体(包括音乐、收音机)、蓝牙音乐、导航、电话
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_ALL              = 0;
    /**
     * Channel codes 0 to 6 are a separate range from the action codes above even though both run 0
     * to 6, so a value is read through its own key: e_volume for the action, e_volume_channel for
     * the channel. Per its name, 0 covers all channels.
     */
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_NAVI             = 1;
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_MEDIA            = 2;
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_BT_PHONE         = 3;
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_BT_MUSIC         = 4;
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_RADIO            = 5;
    public static final int EXTRA_V_SYS_VOLUME_CHANNEL_SYS              = 6;

    // 10.5 定义音量具体数值 的 key
    public static final String EXTRA_K_SYS_VOLUME_VALUE                 = "e_volume_value";


    // 10.6 屏幕回调相关
    public static final String        EXTRA_K_SYS_SCREEN                = "e_volume";
    //屏幕回调事件取值
    public static final int           EXTRA_V_SYS_SCREEN_INC            = 0;
    /**
     * Screen codes run 0 through 8; the first five keep the volume order of inc, dec, max, min,
     * mute, then 5 is WAKE rather than UNMUTE, and 6 to 8 are level codes with no volume
     * counterpart.
     */
    public static final int           EXTRA_V_SYS_SCREEN_DEC            = 1;
    public static final int           EXTRA_V_SYS_SCREEN_MAX            = 2;
    public static final int           EXTRA_V_SYS_SCREEN_MIN            = 3;
    public static final int           EXTRA_V_SYS_SCREEN_MUTE           = 4;
    public static final int           EXTRA_V_SYS_SCREEN_WAKE           = 5;
    public static final int           EXTRA_V_SYS_SCREEN_INC_LEVEL      = 6;
    public static final int           EXTRA_V_SYS_SCREEN_DEC_LEVEL      = 7;
    public static final int           EXTRA_V_SYS_SCREEN_OPTION_LEVEL   = 8;

    public static final String        EXTRA_K_SYS_SCREEN_LEVEL          = "e_screen_level";

    // 10.7 定义 开关 回调事件的  key, value
    public static final String EXTRA_K_SYS_TOGGLE_NAME                   = "e_toggle_name"; // 如：收音机
    public static final String EXTRA_K_SYS_TOGGLE_OPEN_CLOSE             = "e_toggle_open_close"; // 取值open|close

    // 10.8 定义 wireless 回调事件的 取值 即：如下
    // <Wireless type="hotspot|bluetooth|wifi|mobile-network" operation="open|close" />  例：打开/关闭蓝牙

    public static final String EXTRA_K_SYS_WIRELESS_OPEN_CLOSE          = "e_wireless_open_close";

    // 10.9 定义 thirdApp 回调事件的 key, value
    public static final String EXTRA_K_SYS_THIRDAPP_PKG_NAME            = "e_thirdapp_pkg_name";
    /**
     * Pairs a package-name key with an open/close key, the same name-plus-state shape as the
     * toggle keys in 10.7.
     */
    public static final String EXTRA_K_SYS_THIRDAPP_OPEN_CLOSE          = "e_thirdapp_open_close";

    // 10.10 help回调相关
    public static final String EXTRA_K_SYS_HELP_DOMAIN                  = "e_help_domain";
    /**
     * Help carries two separate keys, a domain and an action.
     */
    public static final String EXTRA_K_SYS_HELP_ACTION                  = "e_help_action";
    
    // 10.11 rawtext 回调
    public static final String EXTRA_K_SYS_RAWTEXT						= "e_rawtext";
    
    // 10.12 双麦回调
    public static final String EXTRA_K_SYS_DOA_DIRECTION                = "e_doadirection";
}
