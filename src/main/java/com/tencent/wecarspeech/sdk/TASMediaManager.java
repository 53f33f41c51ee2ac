/*
 * Connects a host app's media and video players to the speech SDK service in both directions. A
 * lazily created singleton registers one listener with CallbackExecutor; incoming commands are
 * routed by their callerBack string to the registered IVideoClient or IMediaControlClient, with
 * the target package read from a JSON payload. Outgoing registration and status calls are
 * serialized to JSON and sent through SdkDispatcher. The last package, playing flag and play info
 * are cached so the connect handler can re-register the clients and replay pending status once the
 * service is connected.
 */
package com.tencent.wecarspeech.sdk;

import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TASMediaManager{
    private static final String TAG = "_TAS_SPEECH_"+TASMediaManager.class.getSimpleName();

    private IMediaControlClient mIMediaControlClient;
    private IVideoClient mIVideoClient;
    /**
     * Starts empty and keeps the caller's list reference (not a copy), so a reconnect re-sends
     * whatever that list holds at that moment.
     */
    private ArrayList<TASSystemManager.ThirdApp> mMediaAppList = new ArrayList<>();
    /**
     * Pending replay state for the connect handler: the flag is replayed only while true and is
     * cleared after the replay.
     */
    private boolean mIsPlaying;
    private String mPlayInfo;
    private String mCurrApp;
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private volatile static TASMediaManager sInstance = null;

    public static TASMediaManager getInstance() {
        if (sInstance == null) {
            synchronized (TASMediaManager.class) {
                if (sInstance == null) {
                    sInstance = new TASMediaManager();
                }
            }
        }
        return sInstance;
    }

    private TASMediaManager() {
        // The listener is registered once, in the constructor, so it exists before any client is
        // set; commands that arrive before their client is set return null.
        CallbackExecutor.getInstance().registerListener(TASMediaManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String caller, String callerBack, byte[] data, int backCode) {
                LogUtils.t(TAG, "+callback, caller:" + caller + " ,caller back:" + callerBack + " ,data:" + (data == null ? "null" : new String(data)));
                // Defaults to an empty string when data is null, is not valid JSON, or has no
                // e_app_pkg_name key (optString returns "" for a missing key).
                String packageName = "";
                // Only the "tas.focus.video" prefix needs the video client, and those commands
                // ignore the payload; every other callerBack needs the media client before its
                // package name is parsed.
                if (callerBack.startsWith("tas.focus.video")) {
                    if (mIVideoClient == null) {
                        LogUtils.t(TAG, "-callback mIVideoClient == null");
                        return null;
                    }
                } else {
                    if (mIMediaControlClient == null) {
                        LogUtils.t(TAG, "-callback mIMediaControlClient == null");
                        return null;
                    }
                    if (data != null) {
                        try {
                            JSONObject jObject = new JSONObject(new String(data));
                            packageName = jObject.optString("e_app_pkg_name");
                        } catch (JSONException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                }

                // Stays -1 only if no favorite case runs, and then it is never returned.
                int retValue = -1;
                JSONObject callbackJson;
                // An unknown callerBack matches no case and falls through to the final null
                // return.
                switch (callerBack) {
                    case "tas.focus.video.play":
                        LogUtils.t(TAG, "==+playVideo");
                        mIVideoClient.playVideo();
                        LogUtils.t(TAG, "==-playVideo");
                        break;
                    case "tas.focus.video.play.usb":
                        LogUtils.t(TAG, "==+playUSBVideo");
                        mIVideoClient.playUSBVideo();
                        LogUtils.t(TAG, "==-playUSBVideo");
                        break;
                    case "tas.focus.media.control.play":
                        LogUtils.t(TAG, "==+play");
                        mIMediaControlClient.play(packageName);
                        LogUtils.t(TAG, "==-play");
                        break;
                    case "tas.focus.media.control.pause":
                        LogUtils.t(TAG, "==+pause");
                        mIMediaControlClient.pause(packageName);
                        LogUtils.t(TAG, "==-pause");
                        break;
                    case "tas.focus.media.control.pre":
                        LogUtils.t(TAG, "==+pre");
                        mIMediaControlClient.pre(packageName);
                        LogUtils.t(TAG, "==-pre");
                        break;
                    case "tas.focus.media.control.next":
                        LogUtils.t(TAG, "==+next");
                        mIMediaControlClient.next(packageName);
                        LogUtils.t(TAG, "==-next");
                        break;
                    case "tas.focus.media.control.add.favorite":
                        LogUtils.t(TAG, "==+addFavorite");
                        retValue = mIMediaControlClient.addFavorite(packageName);
                        LogUtils.t(TAG, "==-addFavorite");

                        // The reply carries the client's result, e.g. addFavorite returning 0
                        // yields {"tas.action.ret.value":0}, encoded with the platform default
                        // charset.
                        callbackJson = new JSONObject();
                        try {
                            callbackJson.put("tas.action.ret.value", retValue);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                        return callbackJson.toString().getBytes();
                    case "tas.focus.media.control.cancel.favorite":
                        LogUtils.t(TAG, "==+cancelFavorite");
                        retValue = mIMediaControlClient.cancelFavorite(packageName);
                        LogUtils.t(TAG, "==-cancelFavorite");

                        callbackJson = new JSONObject();
                        try {
                            callbackJson.put("tas.action.ret.value", retValue);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                        return callbackJson.toString().getBytes();
                    // These two queries return nothing here; as the interface docs link, the
                    // client answers later through notifyPlayStatus or notifyMediaPlayInfo.
                    case "tas.focus.media.control.get.play.status":
                        LogUtils.t(TAG, "==+getPlayStatus");
                        mIMediaControlClient.getPlayStatus(packageName);
                        LogUtils.t(TAG, "==-getPlayStatus");
                        break;
                    case "tas.focus.media.control.current.info":
                        LogUtils.t(TAG, "==+getCurrentPlayInfo");
                        mIMediaControlClient.getCurrentPlayInfo(packageName);
                        LogUtils.t(TAG, "==-getCurrentPlayInfo");
                        break;
                }
                LogUtils.t(TAG, "-callback, caller:" + caller + " ,caller back:" + callerBack + " ,data:" + (data == null ? "null" : new String(data)));
                // Every case that does not build a favorite reply ends here and returns null to
                // the caller.
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + connected);
                // Re-announces registered clients on both connect and disconnect events, since the
                // connected flag is not checked here.
                if (mIVideoClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.video.set.enabled", new byte[0]);
                }
                // Calls the public setter with the stored client and list, which sends the app
                // list to the service again.
                if (mIMediaControlClient != null) {
                    setMediaControlClient(mIMediaControlClient, mMediaAppList);
                }

                // Only a true playing state is resent, so a stored paused state is lost on
                // reconnect; the flag is then cleared so a later connect does not repeat it.
                if (connected && mIsPlaying && !TextUtils.isEmpty(mCurrApp)) {
                    notifyPlayStatus(mCurrApp, mIsPlaying);
                    mIsPlaying = false;
                }

                // Replays the last play info once, for the remembered app, then drops it.
                if (connected && !TextUtils.isEmpty(mPlayInfo) && !TextUtils.isEmpty(mCurrApp)) {
                    notifyMediaPlayInfo(mCurrApp, mPlayInfo);
                    mPlayInfo = null;
                }

                // The remembered app is dropped after a replay, so a second connect event resends
                // nothing until a new notify call. A disconnect event keeps it for the reconnect.
                if (connected) {
                    mCurrApp = null;
                }
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + connected);
            }
        });
    }

    /**
     * Implemented by the host app; each method receives the package name taken from the command
     * payload, which may be an empty string.
     */
    public interface IMediaControlClient {
        /**
         * 播放
         *
         * @param packageName 应用pkg
         */
        void play(String packageName);

        /**
         * 暂停
         *
         * @param packageName 应用pkg
         */
        void pause(String packageName);

        /**
         * 上一个
         *
         * @param packageName 应用pkg
         */
        void pre(String packageName);

        /**
         * 下一个
         *
         * @param packageName 应用pkg
         */
        void next(String packageName);

        /**
         * 收藏
         *
         * @param packageName 应用pkg
         */
        int addFavorite(String packageName);

        /**
         * 取消收藏
         *
         * @param packageName 应用pkg
         */
        int cancelFavorite(String packageName);

        /**
         * 获取播放状态，{@link TASMediaManager#notifyPlayStatus(String,boolean)}
         *
         * @param packageName 应用pkg
         */
        @Deprecated
        void getPlayStatus(String packageName);

        /**
         * 获取播放信息，{@link TASMediaManager#notifyMediaPlayInfo(String,String)}
         *
         * @param packageName 应用pkg
         */
        void getCurrentPlayInfo(String packageName);
    }

    /**
     * Its commands carry no package name.
     */
    public interface IVideoClient {
        /**
         * 播放影音视频
         */
        void playVideo();

        /**
         * 播放usb影音视频
         */
        void playUSBVideo();
    }

    /**
     * 通知当前播放状态
     *
     * @param packageName 应用pkg
     * @param isPlaying   播放状态
     */
    public void notifyPlayStatus(String packageName, boolean isPlaying) {
        LogUtils.t(TAG, "+notifyPlayStatus, packageName: + " + packageName + "; isPlaying:" + isPlaying);
        // A null package name is ignored entirely, so neither the cached state nor the service is
        // updated.
        if (packageName == null) {
            return;
        }

        // Cached before dispatching so that, if the service is not connected, the connect handler
        // can resend this status.
        mCurrApp = packageName;
        mIsPlaying = isPlaying;

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("e_app_pkg_name", packageName);
            dataJson.put("e_media_play_status", isPlaying);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Sent even while disconnected; the cached values make a later replay possible.
        SdkDispatcher.getInstance().dispatchAction("tas.action.media.control.play.status", dataJson.toString().getBytes());
        LogUtils.t(TAG, "-notifyPlayStatus, isPlaying:" + isPlaying);
    }

    /**
     * 通知当前播放信息
     *
     * @param packageName 应用pkg
     * @param playInfo    播放信息
     */
    public void notifyMediaPlayInfo(String packageName, String playInfo) {
        // Unlike notifyPlayStatus there is no null check, so a null package name is stored and
        // forwarded to the worker thread.
        mCurrApp = packageName;
        mPlayInfo = playInfo;
        // Each call starts its own thread, so two quick calls may reach the dispatcher in either
        // order.
        new PlayInfoThread(packageName, playInfo).start();
    }

    /**
     * Runs on a PlayInfoThread; it builds the payload from its arguments only, not from the cached
     * fields.
     */
    private void notifyMediaPlayInfoImpl(String packageName, String playInfo) {
        LogUtils.t(TAG, "+notifyMediaPlayInfo, packageName: + " + packageName + ";  playinfo:" + (playInfo == null ? "null" : playInfo));

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("e_app_pkg_name", packageName);
            dataJson.put("e_media_play_info", playInfo);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        SdkDispatcher.getInstance().dispatchAction("tas.action.media.control.info", dataJson.toString().getBytes());

        LogUtils.t(TAG, "-notifyMediaPlayInfo, playinfo:" + (playInfo == null ? "null" : playInfo));
    }

    /**
     * 设置控制对象
     *
     * @param mediaControlClient 控制对象
     * @param mediaAppList       支持控制的App
     */
    public void setMediaControlClient(IMediaControlClient mediaControlClient, ArrayList<TASSystemManager.ThirdApp> mediaAppList) {
        LogUtils.t(TAG, "+setMediaControlClient, mediaControlClient:" + (mediaControlClient == null ? "null" : "ok"));
        // A null client is stored and announced like any other, after which incoming media
        // commands return null.
        mIMediaControlClient = mediaControlClient;
        mMediaAppList = mediaAppList;

        JSONObject dataJson = new JSONObject();
        JSONArray appListArray = new JSONArray();
        try {
            // mediaAppList must be non-null or the loop throws. One app with package "a" and name
            // "A" produces {"e_media_control_apps":[{"e_app_pkg_name":"a","e_app_name":"A"}]}.
            for (TASSystemManager.ThirdApp app : mediaAppList) {
                JSONObject appJson = new JSONObject();
                appJson.put("e_app_pkg_name", app.getPkgName());
                appJson.put("e_app_name", app.getAppName());
                appListArray.put(appJson);
            }
            dataJson.put("e_media_control_apps", appListArray);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // If a JSON error stops the loop, the array is never added and the payload is sent without
        // e_media_control_apps.
        SdkDispatcher.getInstance().dispatchAction("tas.action.media.control.set.enabled", dataJson.toString().getBytes());
        LogUtils.t(TAG, "-setMediaControlClient, mediaClient:" + (mediaControlClient == null ? "null" : "ok"));
    }

    public void setVideoClient(IVideoClient videoClient) {
        LogUtils.t(TAG, "+setVideoClient, videoClient:" + (videoClient == null ? "null" : "ok"));
        // The enable action below carries an empty payload and is dispatched even when videoClient
        // is null.
        mIVideoClient = videoClient;

        SdkDispatcher.getInstance().dispatchAction("tas.action.video.set.enabled", new byte[0]);
        LogUtils.t(TAG, "-setVideoClient, videoClient:" + (videoClient == null ? "null" : "ok"));
    }

    /**
     * Inner, non-static class so that run can call the enclosing manager's
     * notifyMediaPlayInfoImpl.
     */
    class PlayInfoThread extends Thread {
        String packageName;
        String playInfo;

        PlayInfoThread(String packageName, String playInfo) {
            this.packageName = packageName;
            this.playInfo = playInfo;
        }

        @Override
        public void run() {
            notifyMediaPlayInfoImpl(packageName, playInfo);
        }
    }
}
