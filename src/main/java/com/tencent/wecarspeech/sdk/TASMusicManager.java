/*
 * Connects a host music player to the speech SDK in both directions. The notify methods turn
 * playback, track, song-list, A2DP and USB state into small JSON objects and send their bytes
 * through SdkDispatcher, each under a fixed action name. The private constructor registers one
 * listener with CallbackExecutor that maps incoming music callback names onto calls on the
 * IMusicClient stored by setMusicClient. For the callbacks whose client method returns a value,
 * the listener sends back JSON reply bytes. The connected A2DP and USB flags are kept so the
 * listener's connect event can send them again, and the listener exists only once getInstance has
 * built the singleton.
 */
package com.tencent.wecarspeech.sdk;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TASMusicManager {

    private static final String TAG = "_TAS_SPEECH_" + TASMusicManager.class.getSimpleName();

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that skip the lock.
     */
    private volatile static TASMusicManager sInstance = null;

    /**
     * Int codes passed to isPlayModeSupported and setPlayMode. An incoming payload without
     * "e_music_playmode" makes optInt yield 0, which is SINGLE, while BY_ORDER is used only when
     * the payload fails to parse.
     */
    public static class PlayMode {
        public static final int SINGLE         = 0;
        public static final int BY_ORDER       = 1;
        public static final int SHUFFLE        = 2;
        public static final int ORDER_CYCLE    = 3;
        public static final int REPEAT_SINGLE  = 4;
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each building an instance and registering a second
     * listener.
     */
    public static TASMusicManager getInstance() {
        if (null == sInstance) {
            synchronized (TASMusicManager.class) {
                if (null == sInstance) {
                    sInstance = new TASMusicManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Mutable holder for one track, and any field may be null. org.json's put drops a key whose
     * value is null, so a null field is simply absent from the JSON that notifyMusicList sends.
     */
    public static class MusicModel {
        public String name;
        public String artist;
        public String album;

        public MusicModel(String name, String artist, String album) {
            this.name = name;
            this.artist = artist;
            this.album = album;
        }
    }

    /**
     * Implemented by the host player, with each method invoked by the listener for exactly one
     * callback name. Only the methods returning boolean, String or int produce reply bytes; for
     * the void ones the listener returns null.
     */
    public interface IMusicClient {
        void openApp(String mediaSource);

        void closeApp(String mediaSource);

        void play();

        void pause();

        void next();

        void pre();

        boolean isPlayModeSupported(int playmode);

        void setPlayMode(int playmode);

        /**
         * Still dispatched for "tas.focus.music.get.play.status" despite the deprecation, and the
         * caller receives no reply data for it.
         */
        @Deprecated
        void getPlayStatus();

        void getCurrentMusic();

        void playSong(String name, String artist, String album);

        boolean searchSong(String name, String artist, String album);

        /**
         * The returned string is sent back to the caller under "e_asr_feedback".
         */
        String playByMediaSource(
                String mediaSource,
                String mediaSourceJson
        );

        /**
         * The int result is wrapped as {"tas.action.ret.value": n} in the callback reply, as is
         * cancelFavorite's.
         */
        int addFavorite();

        int cancelFavorite();
    }

    /**
     * Stays null until setMusicClient is called, and while it is null every incoming callback is
     * answered with null before anything is parsed.
     */
    private IMusicClient mIMusicClient = null;

    /**
     * Last connection states reported by the host. The connect event re-sends a state only while
     * its flag is true, then clears the flag.
     */
    private boolean mA2dpStatus = false;
    private boolean mUSBStatus = false;

    /**
     * Sends {"e_music_play_status":true} for a playing state. If put fails, the exception is only
     * logged and the dispatch still goes out with the object as built.
     */
    public void notifyPlayStatus(final boolean isPlaying) {
        LogUtils.t(TAG, "+notifyPlayStatus, isPlaying:" + isPlaying);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_music_play_status", isPlaying);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.music.play.status", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-notifyPlayStatus, isPlaying:" + isPlaying);
    }

    /**
     * With a null model the payload is "{}". Each null field is skipped, so a model with only a
     * name yields {"e_music_name":"..."}.
     */
    public void notifyPlayMusicInfo(final MusicModel musicModel) {
        LogUtils.t(TAG, "+notifyPlayMusicInfo, mode:" + (musicModel == null ? "null" : "ok"));
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != musicModel) {
                if (null != musicModel.name) {
                    jsonObject.put("e_music_name", musicModel.name);
                }
                if (null != musicModel.artist) {
                    jsonObject.put("e_music_artist", musicModel.artist);
                }
                if (null != musicModel.album) {
                    jsonObject.put("e_music_album", musicModel.album);
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.music.info", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-notifyPlayMusicInfo, mode:" + (musicModel == null ? "null" : "ok"));
    }

    /**
     * The flag is stored before dispatching so that a later service connect event can repeat a
     * connected state that may not have been delivered.
     */
    public void notifyA2dpStatus(final boolean isConnected) {
        LogUtils.t(TAG, "+notifyA2dpStatus, isConnected:" + isConnected);
        mA2dpStatus = isConnected;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_music_a2dp_status", isConnected);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.music.a2dp.status", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-notifyA2dpStatus, isConnected:" + isConnected);
    }

    /**
     * Mirrors notifyA2dpStatus with the USB key and action, and sets mUSBStatus for the same
     * re-send on connect.
     */
    public void notifyUSBStatus(final boolean isConnected) {
        LogUtils.t(TAG, "+notifyUSBStatus, isConnected:" + isConnected);
        mUSBStatus = isConnected;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_music_usb_status", isConnected);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.music.usb.status", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-notifyUSBStatus, isConnected:" + isConnected);
    }

    /**
     * A null or empty list still sends {"list":[]}. Elements must be non-null because each one's
     * fields are read directly. Two songs give {"list":[{...},{...}]} in list order.
     */
    public void notifyMusicList(final List<MusicModel> musicUpdateModelList) {
        LogUtils.t(TAG, "+notifyMusicList");
        JSONObject jsonObject = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            if (null != musicUpdateModelList && !musicUpdateModelList.isEmpty()) {
                for (MusicModel musicModel : musicUpdateModelList) {
                    JSONObject obj = new JSONObject();
                    obj.put("e_music_name", musicModel.name);
                    obj.put("e_music_artist", musicModel.artist);
                    obj.put("e_music_album", musicModel.album);
                    list.put(obj);
                }
            }
            jsonObject.put("list", list);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.music.song.list.update", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-notifyMusicList");
    }

    /**
     * Stores the client and announces music support with an empty payload, and the action is sent
     * whether the argument is null or not.
     */
    public void setMusicClient(final IMusicClient musicClient) {
        LogUtils.t(TAG, "+setMusicClient, musicClient:" + (musicClient == null ? "null" : "ok"));
        mIMusicClient = musicClient;

        SdkDispatcher.getInstance().dispatchAction("tas.action.music.set.enabled", new byte[0]);

        LogUtils.t(TAG, "-setMusicClient, musicClient:" + (musicClient != null ? "ok" : "null"));
    }

    private TASMusicManager() {
        // Registered under the simple class name "TASMusicManager". Because this runs in the
        // private constructor, it happens once per instance built by getInstance.
        CallbackExecutor.getInstance().registerListener(TASMusicManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String caller, String callback, byte[] data, int length) {
                // This check comes before the entry log, so callbacks that arrive with no client
                // leave only this warning.
                if (null == mIMusicClient) {
                    LogUtils.w(TAG, "handlerMusicFocus return, mIMusicClient == null");
                    return null;
                }

                LogUtils.t(TAG, "+callback, caller:" + caller + " ,callback:" + callback + " ,data:" + ((null == data) ? "null" : (new String(data))));

                // Open and close check data for null before parsing. Null or unparsable data
                // leaves source null, while a parsed payload without the key gives optString's
                // empty string.
                if (callback.equals("tas.focus.music.open")) {
                    String source = null;
                    try {
                        if (null != data) {
                            JSONObject jsonObject = new JSONObject(new String(data));
                            source = jsonObject.optString("e_music_media_source");
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+openApp");
                    mIMusicClient.openApp(source);
                    LogUtils.t(TAG, "==-openApp");

                } else if (callback.equals("tas.focus.music.close")) {
                    String source = null;
                    try {
                        if (null != data) {
                            JSONObject jsonObject = new JSONObject(new String(data));
                            source = jsonObject.optString("e_music_media_source");
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+closeApp");
                    mIMusicClient.closeApp(source);
                    LogUtils.t(TAG, "==-closeApp");

                } else if (callback.equals("tas.focus.music.play")) {
                    LogUtils.t(TAG, "==+play");
                    mIMusicClient.play();
                    LogUtils.t(TAG, "==-play");

                } else if (callback.equals("tas.focus.music.pause")) {
                    LogUtils.t(TAG, "==+pause");
                    mIMusicClient.pause();
                    LogUtils.t(TAG, "==-pause");

                } else if (callback.equals("tas.focus.music.next")) {
                    LogUtils.t(TAG, "==+next");
                    mIMusicClient.next();
                    LogUtils.t(TAG, "==-next");

                } else if (callback.equals("tas.focus.music.pre")) {
                    LogUtils.t(TAG, "==+pre");
                    mIMusicClient.pre();
                    LogUtils.t(TAG, "==-pre");

                } else if (callback.equals("tas.focus.music.is.playmode.supported")) {
                    // The default BY_ORDER survives only a JSONException. A payload like
                    // {"e_music_playmode":2} asks about SHUFFLE, and {} asks about SINGLE through
                    // optInt's 0.
                    int playMode = PlayMode.BY_ORDER;
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        playMode = jsonObject.optInt("e_music_playmode");
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+isPlayModeSupported");
                    boolean isSupported = mIMusicClient.isPlayModeSupported(playMode);
                    LogUtils.t(TAG, "==-isPlayModeSupported");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("e_music_is_playmode_supported", isSupported);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }

                    // The reply holds a single boolean, for example
                    // {"e_music_is_playmode_supported":false}, and the method returns here without
                    // the exit log.
                    return jsonObject.toString().getBytes();

                } else if (callback.equals("tas.focus.music.playmode")) {
                    // Parses the mode the same way as the support query, but calls setPlayMode and
                    // sends back no reply.
                    int playMode = PlayMode.BY_ORDER;
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        playMode = jsonObject.optInt("e_music_playmode");
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+playmode");
                    mIMusicClient.setPlayMode(playMode);
                    LogUtils.t(TAG, "==-playmode");

                } else if (callback.equals("tas.focus.music.get.play.status")) {
                    LogUtils.t(TAG, "==+getPlayStatus");
                    mIMusicClient.getPlayStatus();
                    LogUtils.t(TAG, "==-getPlayStatus");

                } else if (callback.equals("tas.focus.music.current.info")) {
                    LogUtils.t(TAG, "==+getCurrentMusic");
                    mIMusicClient.getCurrentMusic();
                    LogUtils.t(TAG, "==-getCurrentMusic");

                } else if (callback.equals("tas.focus.music.play.music")) {
                    // The three values start as null and stay null only if parsing fails. Keys
                    // that are missing from a valid payload become empty strings through
                    // optString.
                    String name = null;
                    String artist = null;
                    String album = null;
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        name = jsonObject.optString("e_music_name");
                        artist = jsonObject.optString("e_music_artist");
                        album = jsonObject.optString("e_music_album");
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+playSong, name:" + name + " ,artist:" + artist + " ,album:" + album);
                    mIMusicClient.playSong(name, artist, album);
                    LogUtils.t(TAG, "==-playSong, name:" + name + " ,artist:" + artist + " ,album:" + album);

                } else if (callback.equals("tas.focus.music.search.music")) {
                    String name = null;
                    String artist = null;
                    String album = null;
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        name = jsonObject.optString("e_music_name");
                        artist = jsonObject.optString("e_music_artist");
                        album = jsonObject.optString("e_music_album");
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.t(TAG, "==+searchSong, name:" + name + " ,artist:" + artist + " ,album:" + album);
                    boolean isFound = mIMusicClient.searchSong(name, artist, album);
                    LogUtils.t(TAG, "==-searchSong, name:" + name + " ,artist:" + artist + " ,album:" + album);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("e_music_is_music_found", isFound);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }

                    return jsonObject.toString().getBytes();

                } else if (callback.equals("tas.focus.music.play.by.mediasource")) {
                    // Unlike the other payload handlers in this branch chain, it skips parsing
                    // when data is null, so both arguments then reach the client as null.
                    String mediaSource = null;
                    String mediaSourceJson = null;
                    if (null != data) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(data));
                            mediaSource = jsonObject.optString("e_music_media_source");
                            mediaSourceJson = jsonObject.optString("e_music_media_json");
                        } catch (JSONException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                    String feedback = mIMusicClient.playByMediaSource(mediaSource, mediaSourceJson);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A null feedback string is dropped by put, so the reply is then "{}".
                        jsonObject.put("e_asr_feedback", feedback);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    return jsonObject.toString().getBytes();

                } else if (callback.equals("tas.focus.music.add.favorite")) {
                    LogUtils.t(TAG, "==+addFavorite");
                    int feedback = mIMusicClient.addFavorite();
                    LogUtils.t(TAG, "==-addFavorite");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tas.action.ret.value", feedback);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    return jsonObject.toString().getBytes();

                } else if (callback.equals("tas.focus.music.cancel.favorite")) {
                    LogUtils.t(TAG, "==+cancelFavorite");
                    int feedback = mIMusicClient.cancelFavorite();
                    LogUtils.t(TAG, "==-cancelFavorite");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tas.action.ret.value", feedback);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    return jsonObject.toString().getBytes();

                }

                // Reached by the void actions and by any unrecognised callback name, and every
                // such call gets a null reply.
                LogUtils.t(TAG, "-callback, caller:" + caller + " ,callback:" + callback + " ,data:"
                        + ((null == data) ? "null" : (new String(data))));
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean successed) {
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + successed);
                if (null != mIMusicClient) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.music.set.enabled", new byte[0]);
                }
                // re-send connected states that were reported before the service was reachable
                if (successed && mA2dpStatus) {
                    notifyA2dpStatus(true);
                    // notifyA2dpStatus(true) sets the flag back to true, so it is cleared
                    // afterwards. For example, a report of true followed by two connect events
                    // re-sends only on the first, unless the host reports again in between.
                    mA2dpStatus = false;
                }
                if (successed && mUSBStatus) {
                    notifyUSBStatus(true);
                    mUSBStatus = false;
                }
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + successed);
            }
        }) ;
    }

}
