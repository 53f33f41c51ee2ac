/*
 * Singleton that connects app code to a speech service's ASR features. Outgoing calls turn their
 * arguments into small JSON objects and pass them to SdkDispatcher.dispatchAction under an action
 * string. Incoming events arrive through one listener registered with CallbackExecutor, which
 * routes each action string to a handler. Each handler parses the JSON payload and calls the
 * registered app listeners. Registered commands, the last wakeup switch and active scene tools are
 * cached, and every service connect event sends them all again.
 */
package com.tencent.wecarspeech.sdk;

import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TASAsrManager {
  private static final String TAG = "_TAS_SPEECH_" + TASAsrManager.class.getSimpleName();
  /**
   * Maps a scene id to the tool last started for it. An entry is added only by
   * startWakeupAsrSceneInner, and only when the tool has keywords. stopWakeupAsrScene removes it.
   * Scene callbacks use this map to find their listener, and every connect event replays its
   * entries.
   */
  private static ConcurrentHashMap<String, SceneWakeupAsrTool> mSceneWakeupAsrToolMap =
      new ConcurrentHashMap<>();
  private static volatile TASAsrManager sInstance;
  /**
   * Boxed on purpose: null means enableWakeup has never been called, so the connect handler skips
   * sending a wakeup setting. Otherwise it resends the latest value.
   */
  private Boolean mEnableWakeup;
  private CopyOnWriteArrayList<IAsrJsonResultListener> mAsrJsonResultListenerList =
      new CopyOnWriteArrayList<>();
  /**
   * Cache of every registered command and its semantics tag. Registering the same command again
   * under a different tag overwrites the old tag. unRegisterCommand removes entries, and the whole
   * map is resent on every connect event.
   */
  private ConcurrentHashMap<String, String> mCommandSemanticsMap = new ConcurrentHashMap<>();
  /**
   * Copy-on-write lists let the callback handlers iterate while other threads add or remove
   * listeners. An iteration sees the list as it was when the loop began.
   */
  private CopyOnWriteArrayList<IAsrCommandListener> mAsrCommandListenerList =
      new CopyOnWriteArrayList<>();
  private CopyOnWriteArrayList<IMainWakeupWordSetListener> mMainWakeupWordSetListenerList =
      new CopyOnWriteArrayList<>();

  public interface IMainWakeupWordSetListener {
    /**
     * 新的语音唤醒配置更新成功，可以修改UI显示或者其他相关操作
     *
     * @param keyword 更新的唤醒词
     */
    void onMainWakeupWordSet(String keyword);
  }

  public interface IAsrCommandListener {
    /**
     * ASR识别结果。
     *
     * @param command      命令字
     * @param semanticsTag 语义标注
     */
    void onAsrCommand(String command, String semanticsTag);
  }

  public interface IAsrJsonResultListener {
    /**
     * ASR结果回调，返回值作为feedback反馈给语音服务，返回非空时不再通知后续监听。
     *
     * @param jsonString  ASR识别返回数据，json串
     * @param resultState 结果状态码
     */
    String onAsrJsonResult(String jsonString, int resultState);
  }

  /**
   * 场景语音唤醒监听器
   */
  public interface ISceneWakeupAsrListener {
    /**
     * ASR识别结果。
     * @param keyword 命令字, 在addWakeupKeywords方法中添加过
     * @param  semanticsTag 语义标识, 在addWakeupKeywords方法中添加过
     */
    void onWakeupAsr(String keyword, String semanticsTag);
  }

  /**
   * Holds one scene's id, its keyword-to-tag map and its listener. The caller builds it, fills it
   * with chained addWakeupKeywords calls and passes it to startWakeupAsrScene. The getter returns
   * the live map, so keywords added later are included the next time the scene is sent.
   */
  public static class SceneWakeupAsrTool {

    private ISceneWakeupAsrListener mISceneWakeupAsrListener;

    private ConcurrentHashMap<String, String> mWakeupKeywordsTagMap =
        new ConcurrentHashMap<>();
    private String mSceneId;

    @SuppressWarnings("unused")
    private SceneWakeupAsrTool() {
    }

    public SceneWakeupAsrTool(String sceneId) {
      mSceneId = sceneId;
      mWakeupKeywordsTagMap.clear();
    }

    /**
     * 增加场景唤醒词 以及相关的语义表示
     *
     * @param keywords     增加的唤醒词
     * @param semanticsTag 唤醒词语义
     */

    public SceneWakeupAsrTool addWakeupKeywords(ArrayList<String> keywords,
                                                String semanticsTag) {
      // Invalid input adds nothing, but the method still returns this so a chain of calls keeps
      // going.
      if (null == keywords || keywords.isEmpty() || TextUtils.isEmpty(semanticsTag)) {
        LogUtils.w(TAG, "addWakeupKeywords params is invalid");
        return this;
      }
      for (String keyword : keywords) {
        // Example: addWakeupKeywords(["next","skip"], "NEXT") stores next→NEXT and skip→NEXT. A
        // keyword that is already present takes the new tag.
        mWakeupKeywordsTagMap.put(keyword, semanticsTag);
      }
      return this;
    }

    public ISceneWakeupAsrListener getISceneWakeupAsrListener() {
      return mISceneWakeupAsrListener;
    }

    @SuppressWarnings("unused")
    public void setISceneWakeupListener(
        ISceneWakeupAsrListener iSceneWakeupAsrListener) {
      mISceneWakeupAsrListener = iSceneWakeupAsrListener;
    }

    public String getSceneId() {
      return mSceneId;
    }

    public ConcurrentHashMap<String, String> getWakeupKeywordsTagMap() {
      return mWakeupKeywordsTagMap;
    }
  }

  /**
   * Double-checked locking. Because sInstance is volatile, a thread that reads it without the lock
   * sees a fully built instance.
   */
  public static TASAsrManager getInstance() {
    if (null == sInstance) {
      synchronized (TASAsrManager.class) {
        if (null == sInstance) {
          sInstance = new TASAsrManager();
        }
      }
    }
    return sInstance;
  }

  /**
   * Registers the single callback listener under the class's simple name. This runs once, because
   * the constructor is only reached through getInstance.
   */
  private TASAsrManager() {
    CallbackExecutor.getInstance().registerListener(
        TASAsrManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {

          @Override
          public byte[] callback(String service, String action, byte[] data, int length) {
            // 根据回调的action做出处理
            if (action.equals("tas.callback.asr.result.json")) {
              return handlerJsonResultCallback(service, data, length);
            } else if (action.equals("tas.callback.asr.reg.command")) {
              return handlerRegCommandCallback(service, data);
            } else if (action.equals("tas.callback.asr.wakeup.scene")) {
              return handlerSceneWakeupAsrCallback(service, data);
            } else if (action.equals("tas.callback.asr.new.main_wakeup_word.set")) {
              return handleNewWakeupWordSetCallback(service, data);
            } else {
              return null;
            }
          }

          @Override
          public void onSdkServiceConnectEvent(boolean connectState) {
            LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + connectState);
            // Replays cached state on every connect event, whatever connectState is.
            // registerCommandInner sends nothing if the cache is empty. The wakeup switch is sent
            // only if it was ever set, and each remembered scene is started again.
            registerCommandInner(mCommandSemanticsMap);
            if (null != mEnableWakeup) {
              enableWakeup(mEnableWakeup);
            }
            for (SceneWakeupAsrTool toolTmp : mSceneWakeupAsrToolMap.values()) {
              // startWakeupAsrSceneInner puts the same tool back under the same id while this loop
              // runs. ConcurrentHashMap's weakly consistent iterator allows that.
              startWakeupAsrSceneInner(toolTmp);
            }
            LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + connectState);
          }
        });
  }

  /**
   * Reads e_asr_new_wakeup_word from the payload and passes it to every listener. A missing key
   * gives an empty string. A parse error leaves keyword null, and the listeners are still called
   * with null. Always returns null.
   */
  private byte[] handleNewWakeupWordSetCallback(String service, byte[] data) {
    LogUtils.i(TAG, "handlerSceneWakeupAsrCallback");
    if (null == data) {
      return null;
    }

    String keyword = null;
    try {
      JSONObject jsonObject = new JSONObject(new String(data));
      keyword = jsonObject.optString("e_asr_new_wakeup_word");
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    for (IMainWakeupWordSetListener listener : mMainWakeupWordSetListenerList) {
      LogUtils.t(TAG, "==+onMainWakeupWordSet:" + keyword + ", listener count: "
          + mMainWakeupWordSetListenerList.size());
      listener.onMainWakeupWordSet(keyword);
      LogUtils.t(TAG, "==-onMainWakeupWordSet:" + keyword);
    }
    return null;
  }

  /**
   * The callback's length argument arrives here as resState and is passed straight to the
   * listeners as the result state code.
   */
  private byte[] handlerJsonResultCallback(String service, byte[] data, int resState) {
    LogUtils.i(TAG, "handlerJsonResultCallback");
    if (mAsrJsonResultListenerList.isEmpty()) {
      LogUtils.w(TAG, "handlerJsonResultCallback return, mAsrJsonResultListenerList is empty");
      return null;
    }
    if (null == data) {
      return null;
    }
    String jsonString = new String(data);
    String feedback = null;
    // Listeners are asked in list order, and the first non-empty reply stops the loop, so later
    // listeners are never called. If no listener replies, feedback keeps the last listener's
    // value, which is null or empty.
    for (IAsrJsonResultListener listener : mAsrJsonResultListenerList) {
      LogUtils.t(TAG, "==+onAsrjson:" + jsonString + ", listener count: "
          + mAsrJsonResultListenerList.size());
      feedback = listener.onAsrJsonResult(jsonString, resState);
      if (!TextUtils.isEmpty(feedback)) {
        break;
      }
      LogUtils.t(TAG, "==-onAsrjson:" + jsonString);
    }
    // With org.json, putting a null value removes the key. So when feedback is null the reply is
    // just "{}", sent back as bytes in the platform's default charset.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_asr_feedback", feedback);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }
    LogUtils.d(TAG, "handlerJsonResultCallback, feedback: " + feedback);
    return jsonObject.toString().getBytes();
  }

  private byte[] handlerRegCommandCallback(String service, byte[] data) {
    LogUtils.i(TAG, "handlerRegCommandCallback");
    // With no listeners the payload is not even parsed, so the command event is dropped.
    if (mAsrCommandListenerList.isEmpty()) {
      LogUtils.w(TAG, "handlerRegCommandCallback return, mAsrCommandListenerList is empty");
      return null;
    }
    if (null == data) {
      return null;
    }
    String command = null;
    String semanticsTag = null;
    try {
      // A missing key gives an empty string. A parse error leaves both values null, and the
      // listeners are still called with those nulls.
      JSONObject jsonObject = new JSONObject(new String(data));
      command = jsonObject.optString("e_command");
      semanticsTag = jsonObject.optString("e_semantics_tag");
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    for (IAsrCommandListener listener : mAsrCommandListenerList) {
      LogUtils.t(TAG, "==+onAsrCommand, regCommand:" + command + " ,semanticsTag:" + semanticsTag);
      listener.onAsrCommand(command, semanticsTag);
      LogUtils.t(TAG, "==-onAsrCommand, regCommand:" + command + " ,semanticsTag:" + semanticsTag);
    }
    return null;
  }

  private byte[] handlerSceneWakeupAsrCallback(String service, byte[] data) {
    LogUtils.i(TAG, "handlerSceneWakeupAsrCallback");
    if (null == data) {
      return null;
    }
    String keyword = null;
    String wakeSemanticsTag = null;
    String sceneId = null;
    try {
      JSONObject jsonObject = new JSONObject(new String(data));
      sceneId = jsonObject.optString("e_scene_id");
      keyword = jsonObject.optString("e_wakeup_keyword");
      wakeSemanticsTag = jsonObject.optString("e_wakeup_semantics_tag");
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    // All three fields must be non-empty, so missing fields or a parse error drop the event before
    // any lookup.
    if (TextUtils.isEmpty(sceneId)
        || TextUtils.isEmpty(keyword)
        || TextUtils.isEmpty(wakeSemanticsTag)) {
      LogUtils.i(TAG, "handlerSceneWakeupAsrCallback return, param is invalid");
      return null;
    }

    // The event is routed by scene id. An id that was never started or has been stopped, or a tool
    // with no listener, is ignored without a log.
    SceneWakeupAsrTool tool = mSceneWakeupAsrToolMap.get(sceneId);
    if (null != tool && null != tool.getISceneWakeupAsrListener()) {
      LogUtils.t(TAG, "==+onWakeupAsr, keyword:" + keyword + ", semanticsTag:" + wakeSemanticsTag);
      tool.getISceneWakeupAsrListener().onWakeupAsr(keyword, wakeSemanticsTag);
      LogUtils.t(TAG, "==-onWakeupAsr, keyword:" + keyword + ", semanticsTag:" + wakeSemanticsTag);
    }
    return null;
  }

  /**
   * Called with only the new commands from registerCommand, and with the full cache on connect. An
   * empty map sends nothing. For a JSON error, the array built so far is still dispatched.
   */
  private void registerCommandInner(ConcurrentHashMap<String, String> commandSemanticMap) {
    if (commandSemanticMap.isEmpty()) {
      LogUtils.w(TAG, "registerCommandReconnect params is invalid");
      return;
    }

    LogUtils.t(TAG, "+registerCommandInner");
    // Example payload:
    // [{"e_command":"play","e_semantics_tag":"MUSIC"},{"e_command":"pause","e_semantics_tag":"MUSIC"}].
    JSONArray jsonArray = new JSONArray();
    try {
      for (Map.Entry<String, String> entry : commandSemanticMap.entrySet()) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("e_command", entry.getKey());
        jsonObject.put("e_semantics_tag", entry.getValue());
        jsonArray.put(jsonObject);
      }
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    SdkDispatcher.getInstance().dispatchAction(
        "tas.action.asr.reg.command", jsonArray.toString().getBytes());
    LogUtils.t(TAG, "-registerCommandInner");
  }

  private void startWakeupAsrSceneInner(SceneWakeupAsrTool sceneWakeupAsrTool) {
    if (null == sceneWakeupAsrTool || TextUtils.isEmpty(sceneWakeupAsrTool.getSceneId())) {
      LogUtils.e(TAG, "startWakeupAsrScene return, param 'sceneId' is invalid");
      return;
    }

    LogUtils.t(TAG,
        "+startWakeupAsrSceneInner(), sceneWakeupAsrTool.mSceneId:"
            + sceneWakeupAsrTool.mSceneId);

    // This check comes before the map insert, so a tool with no keywords is neither remembered for
    // reconnects nor sent.
    if (sceneWakeupAsrTool.getWakeupKeywordsTagMap().isEmpty()) {
      LogUtils.e(TAG, "startWakeupAsrScene return, param is 'keyword' invalid");
      return;
    }
    String sceneId = sceneWakeupAsrTool.getSceneId();
    // The tool is stored before dispatching, so if the service is not connected yet, the next
    // connect event starts it. A later tool with the same id replaces the earlier one, and its
    // listener then gets the callbacks.
    mSceneWakeupAsrToolMap.put(sceneId, sceneWakeupAsrTool);

    ConcurrentHashMap<String, String> wakeUpWordSemanticsMap =
        sceneWakeupAsrTool.getWakeupKeywordsTagMap();

    // Example payload:
    // {"e_scene_id":"nav","e_wakeup_keyword_semantics_tag":[{"e_wakeup_keyword":"next","e_wakeup_semantics_tag":"NEXT"}]}.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_scene_id", sceneId);

      JSONArray jsonArray = new JSONArray();
      for (Map.Entry<String, String> entry : wakeUpWordSemanticsMap.entrySet()) {
        JSONObject tempJsonObject = new JSONObject();
        tempJsonObject.put("e_wakeup_keyword", entry.getKey());
        tempJsonObject.put("e_wakeup_semantics_tag", entry.getValue());
        jsonArray.put(tempJsonObject);
      }
      jsonObject.put("e_wakeup_keyword_semantics_tag", jsonArray);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.wakeup.scene.start",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG,
        "-startWakeupAsrSceneInner(), sceneWakeupAsrTool.mSceneId:"
            + sceneWakeupAsrTool.mSceneId);
  }

  /**
   * 增加语音命令字播报结果监听。
   */


  public void addIAsrCommandListener(IAsrCommandListener asrListener) {
    LogUtils.t(TAG, "+addIAsrCommandListener, listener:"
        + ((null == asrListener) ? "null" : "ok"));
    // Adding a listener that is already in the list, as judged by equals, does nothing, so it is
    // called once per event. The same rule applies to the other two add methods.
    if (!mAsrCommandListenerList.contains(asrListener)) {
      mAsrCommandListenerList.add(asrListener);
    }
    LogUtils.t(TAG, "-addIAsrCommandListener, listener:"
        + ((null == asrListener) ? "null" : "ok"));
  }

  /**
   * 增加ASR播报结果的json串监听。
   */
  public void addIAsrJsonResultListener(IAsrJsonResultListener asrJsonResultListener) {
    LogUtils.t(TAG, "+addIAsrJsonResultListener, listener:"
        + ((null == asrJsonResultListener) ? "null" : "ok"));
    if (!mAsrJsonResultListenerList.contains(asrJsonResultListener)) {
      mAsrJsonResultListenerList.add(asrJsonResultListener);
    }
    LogUtils.t(TAG, "-addIAsrJsonResultListener, listener:"
        + ((null == asrJsonResultListener) ? "null" : "ok"));
  }

  public void addINewMainWakeupWordListener(IMainWakeupWordSetListener listener) {
    LogUtils.t(TAG, "+addINewMainWakeupWordListener, listener:"
        + ((null == listener) ? "null" : "ok"));
    if (!mMainWakeupWordSetListenerList.contains(listener)) {
      mMainWakeupWordSetListenerList.add(listener);
    }
    LogUtils.t(TAG, "-addINewMainWakeupWordListener, listener:"
        + ((null == listener) ? "null" : "ok"));
  }

  /**
   * 开关ASR功能。
   *
   * @param enable true为打开asr 录音，false为关闭asr录音
   */
  public void enableAsr(boolean enable) {
    LogUtils.t(TAG, "+enableAsr, enable:" + enable);
    // Unlike enableWakeup, this switch is not cached, so it is not sent again after a reconnect.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_asr_enable", enable);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }
    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.enable",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG, "-enableAsr, enable:" + enable);
  }

  /**
   * 打开/关闭语音唤醒功能，注意，同个asr service连接周期内，此设置只有最新设置会生效，
   * 比如，先调用了enableWakeup(true)，然后紧接着调用了enableWakeup(false)，
   * 则最终在asr service中语音唤醒是关闭的。
   * 重新连接服务时会再次下发最新设置。
   *
   * @param enable true是开启语音唤醒功能，false是关闭语音唤醒功能。
   */
  public void enableWakeup(boolean enable) {
    LogUtils.t(TAG, "+enableWakeup, enable:" + enable);
    // The value is cached before dispatching, so the connect handler resends the latest value even
    // if this dispatch happened while disconnected.
    mEnableWakeup = enable;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_wakeup_enable", enable);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }
    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.wakeup.enable",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG, "-enableWakeup, enable:" + enable);
  }

  public void registerCommand(ArrayList<String> commands, String semanticsTag) {
    if (null == commands || commands.isEmpty() || TextUtils.isEmpty(semanticsTag)) {
      LogUtils.w(TAG, "registerCommandInner params is invalid");
      return;
    }

    LogUtils.t(TAG, "+registerCommand, semanticsTAg:" + semanticsTag);
    // A map of just this call's commands, so only the new commands are sent now, while the cache
    // keeps all of them for reconnects. Example: registerCommand(["play","pause"], "MUSIC") sends
    // both commands with the tag MUSIC.
    ConcurrentHashMap<String, String> commandSemanticMap = new ConcurrentHashMap<>();
    for (String command : commands) {
      commandSemanticMap.put(command, semanticsTag);

      // 缓存命令注册
      mCommandSemanticsMap.put(command, semanticsTag);
    }

    registerCommandInner(commandSemanticMap);
    LogUtils.t(TAG, "-registerCommand, semanticsTAg:" + semanticsTag);
  }

  public void removeIAsrCommandListener(IAsrCommandListener asrListener) {
    LogUtils.t(TAG, "+removeIAsrCommandListener, listener:"
        + ((null == asrListener) ? "null" : "ok"));
    // remove on a CopyOnWriteArrayList already ignores an absent element, so the contains check
    // only skips a call. The other remove methods work the same way.
    if (mAsrCommandListenerList.contains(asrListener)) {
      mAsrCommandListenerList.remove(asrListener);
    }
    LogUtils.t(TAG, "-removeIAsrCommandListener, listener:"
        + ((null == asrListener) ? "null" : "ok"));
  }

  public void removeIAsrJsonResultListener(IAsrJsonResultListener listener) {
    LogUtils.t(TAG, "+removeIAsrJsonResultListener, listener:"
        + ((null == listener) ? "null" : "ok"));
    if (mAsrJsonResultListenerList.contains(listener)) {
      mAsrJsonResultListenerList.remove(listener);
    }
    LogUtils.t(TAG, "-removeIAsrJsonResultListener, listener:"
        + ((null == listener) ? "null" : "ok"));
  }

  public void removeINewMainWakeupWordListener(IMainWakeupWordSetListener listener) {
    LogUtils.t(TAG, "+removeINewMainWakeupWordListener, listener:"
        + ((null == listener) ? "null" : "ok"));
    if (mMainWakeupWordSetListenerList.contains(listener)) {
      mMainWakeupWordSetListenerList.remove(listener);
    }
    LogUtils.t(TAG, "-removeINewMainWakeupWordListener, listener:"
        + ((null == listener) ? "null" : "ok"));
  }

  /**
   * 主动触发一次斩切式ASR，启动ASR，不带tips音
   */
  public void startASR() {
    startASR(null);
  }

  /**
   * 主动触发一次斩切式ASR，启动ASR
   *
   * @param ttstext 引导用户说话时播报的文字，没有提示音时传null
   */
  public void startASR(String ttstext) {
    LogUtils.t(TAG, "+startASR, ttsTips:" + ttstext);

    JSONObject jsonObject = new JSONObject();
    try {
      // A null ttstext removes the key, so startASR() sends "{}", meaning no spoken prompt.
      jsonObject.put("e_asr_tts_tips", ttstext);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }

    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.start",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG, "-startASR, ttsTips:" + ttstext);
  }

  public void startWakeupAsrScene(SceneWakeupAsrTool sceneWakeupAsrTool) {
    LogUtils.t(TAG,
        "+startWakeupAsrScene(), sceneWakeupAsrTool:"
            + ((null == sceneWakeupAsrTool) ? "null" : ".mSceneId:"
            + sceneWakeupAsrTool.mSceneId));
    // All checks and caching happen in startWakeupAsrSceneInner. This wrapper only adds trace
    // logs, which also accept a null tool.
    startWakeupAsrSceneInner(sceneWakeupAsrTool);

    LogUtils.t(TAG, "-startWakeupAsrScene(), sceneWakeupAsrTool:"
        + ((null == sceneWakeupAsrTool) ? "null" : ".mSceneId:"
        + sceneWakeupAsrTool.mSceneId));
  }

  public void stopASR() {
    LogUtils.t(TAG, "+stopASR");
    // Stopping needs no parameters, so an empty byte array is sent.
    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.stop", new byte[0]);
    LogUtils.t(TAG, "-stopASR");
  }

  public void stopWakeupAsrScene(SceneWakeupAsrTool sceneWakeupAsrTool) {
    if (null == sceneWakeupAsrTool || TextUtils.isEmpty(sceneWakeupAsrTool.getSceneId())) {
      LogUtils.i(TAG, "stopWakeupAsrScene return, param is invalid");
      return;
    }
    LogUtils.t(TAG, "+stopWakeupAsrScene(), sceneWakeupAsrTool.mSceneId:"
        + sceneWakeupAsrTool.mSceneId);
    String sceneId = sceneWakeupAsrTool.getSceneId();

    // The entry is removed before the stop is sent, so later reconnects do not start this scene
    // again. The stop is dispatched for any non-empty id, even if that scene was never started.
    if (mSceneWakeupAsrToolMap.containsKey(sceneId)) {
      mSceneWakeupAsrToolMap.remove(sceneId);
    }

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_scene_id", sceneId);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }
    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.wakeup.scene.stop",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG, "-stopWakeupAsrScene(), sceneWakeupAsrTool.mSceneId:"
        + sceneWakeupAsrTool.mSceneId);
  }

  public void unRegisterCommand(ArrayList<String> commands) {
    if (null == commands || commands.isEmpty()) {
      LogUtils.w(TAG, "unRegisterCommand params is invalid");
      return;
    }
    LogUtils.t(TAG, "+unRegisterCommand");
    JSONArray paramsJSonArray = new JSONArray();
    // Each command is removed from the cache and added to the request, including commands that
    // were never registered. Example: ["play","pause"] sends {"e_command":["play","pause"]}.
    for (String command : commands) {
      mCommandSemanticsMap.remove(command);
      paramsJSonArray.put(command);
    }

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("e_command", paramsJSonArray);
    } catch (JSONException e) {
      LogUtils.e(TAG, e.toString());
    }
    SdkDispatcher.getInstance().dispatchAction("tas.action.asr.unreg.command",
        jsonObject.toString().getBytes());
    LogUtils.t(TAG, "-unRegisterCommand");
  }
}
