/*
 * Connects an app to a speech-assistant service for that service's settings page. Each public
 * request method builds a small JSON payload, often one key, and sends it through SdkDispatcher
 * with a fixed "tas.action.setting.page.*" action string; two getters and setWakeupWord decode the
 * reply bytes. The private constructor registers one CallbackExecutor listener that parses pushed
 * "tas.focus.setting.page.*" events and passes role, wake-word and day/night results to three
 * copy-on-write listener lists. SettingPageInfo and PreferAppModel hold settings data and convert
 * it to and from JSON strings. Because the constructor does the registration, no event reaches a
 * listener until getInstance has been called once.
 */
package com.tencent.wecarspeech.sdk;

import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面管理类
 */
public class TASSettingPageManager
{
    // 日志TAG
    public static final String TAG = TASSettingPageManager.class.getSimpleName();

    // 更换角色监听
    private CopyOnWriteArrayList<RoleChangeListener> mRoleChangeListeners = new CopyOnWriteArrayList<>();

    // 唤醒词更换监听
    private CopyOnWriteArrayList<WakeupWordChangeListener> mWakeupWordChangeListeners = new CopyOnWriteArrayList<>();

    // 日夜间式监听
    private CopyOnWriteArrayList<DayNightModeListener> mDayNightModeListeners = new CopyOnWriteArrayList<>();

    /**
     * The JVM initializes this holder only when INSTANCE is first read, so the manager is built
     * lazily and exactly once, with class-initialization locking giving every thread the same
     * instance.
     */
    private static class SingletonHolder
    {
        private static final TASSettingPageManager INSTANCE = new TASSettingPageManager();
    }

    public static TASSettingPageManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs once for the singleton, so exactly one callback is registered here, under the class's
     * simple name.
     */
    private TASSettingPageManager()
    {
        CallbackExecutor.getInstance().registerListener(TASSettingPageManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener()
        {
            // Returns a byte array to CallbackExecutor. The caller and resultCode are only logged
            // or unused, and the action string alone picks the branch by exact match.
            @Override
            public byte[] callback(final String caller, String action, byte[] bytes, int resultCode)
            {
                // The payload is decoded with the platform default charset, the same decoding used
                // for parsing below.
                LogUtils.w(TAG, "+callback, caller:" + caller + " ,caller back:" + action + " ,data:" + (bytes == null ? "null" : (new String(bytes))));
                JSONObject jsonObject = null;
                try
                {
                    // Null data is not parsed, and data that is not valid JSON only logs the parse
                    // error. jsonObject then stays null, and each branch below treats it as if
                    // every field were missing.
                    if (bytes != null)
                    {
                        jsonObject = new JSONObject(new String(bytes));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Incoming action names start with "tas.focus.", while the requests this class
                // sends start with "tas.action.". Any action not matched here is only logged.
                if (action.equals("tas.focus.setting.page.role"))
                {
                    String role = "";
                    if (jsonObject != null)
                    {
                        // optString gives an empty string when the key is absent, so no listener
                        // is called. For example, {"e_role_id":"libai"} calls each role listener
                        // once with "libai".
                        role = jsonObject.optString("e_role_id");
                    }
                    LogUtils.w(TAG, "set role: " + role);
                    if (!TextUtils.isEmpty(role))
                    {
                        for (RoleChangeListener listener : mRoleChangeListeners)
                        {
                            // Listeners run on whatever thread delivers this callback. Iteration
                            // walks a snapshot of the list, so a listener added during dispatch is
                            // first called on the next event.
                            listener.onChangeRole(role);
                        }
                    }
                }
                else if (action.equals("tas.focus.setting.page.wakeup"))
                {
                    String wakeupWord = "";
                    if (jsonObject != null)
                    {
                        // Follows the same rule as the role branch: a missing key gives an empty
                        // word, and no listener is called.
                        wakeupWord = jsonObject.optString("e_wakeup_word");
                    }
                    LogUtils.w(TAG, "set wakeup word: " + wakeupWord);
                    if (!TextUtils.isEmpty(wakeupWord))
                    {
                        for (WakeupWordChangeListener listener : mWakeupWordChangeListeners)
                        {
                            listener.onChangeWakeupWord(wakeupWord);
                        }
                    }
                }
                else if(action.equals("tas.focus.setting.page.mode"))
                {
                    // A missing key, or data that failed to parse, yields false. For example,
                    // {"e_set_mode_result":true} leads to onSuccess, and {} leads to onFailed.
                    boolean result = jsonObject != null && jsonObject.optBoolean("e_set_mode_result");
                    LogUtils.w(TAG, "set mode result: " + result);
                    // The result goes to every registered day/night listener, not only the one
                    // passed with the request that caused it. Each listener is called once.
                    for (DayNightModeListener listener : mDayNightModeListeners)
                    {
                        if(result)
                        {
                            listener.onSuccess();
                        }
                        else
                        {
                            listener.onFailed();
                        }
                    }
                }
                // Every action, whether handled or not, is answered with an empty array.
                return new byte[0];
            }

            @Override
            public void onSdkServiceConnectEvent(final boolean connected)
            {
                // The connection state is only logged. Listener lists and other state stay as they
                // are across disconnects.
                LogUtils.d(TAG, "+onSdkServiceConnectEvent, connected:" + connected);
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + connected);
            }
        });
    }

    /**
     * 打开语音助手设置界面
     */
    public void openLaunchPage()
    {
        LogUtils.t(TAG, "+openLaunchPage");
        // Sends an empty payload and ignores the dispatcher's reply, so the caller gets no result.
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.open.launch", new byte[0]);
        LogUtils.t(TAG, "-openLaunchPage");
    }

    /**
     * 打开语音助手意见反馈界面
     */
    public void openFeedBack()
    {
        LogUtils.t(TAG, "+openFeedBack");
        // Sends an empty payload and ignores the reply, like openLaunchPage.
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.open.feedback", new byte[0]);
        LogUtils.t(TAG, "-openFeedBack");
    }

    /**
     * 打开语音助手设置界面并定位到关于界面
     *
     * @param pageType 要打开的关于子界面
     */
    public void openAbout(final String pageType)
    {
        LogUtils.t(TAG, "+openAbout, pageType: " + pageType);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // pageType is expected to be one of the SettingPageInfo ABOUT_* keys but is not
            // checked. For example, "privacy_policy" sends
            // {"e_prefer_about_page":"privacy_policy"}. A null pageType makes put remove the key,
            // so "{}" is sent.
            jsonObject.put("e_prefer_about_page", pageType);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        // Encodes with the platform default charset, the same charset the callback uses to decode.
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.about", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-openAbout, pageType:" + pageType);
    }

    /**
     * 获取设置页信息
     *
     * @return 设置页信息
     */
    public SettingPageInfo getSettingPageInfo()
    {
        LogUtils.t(TAG, "getSettingPageInfo");
        byte[] reply = SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.get.info", new byte[0]);
        // A null reply gives null. Any other reply goes through fromJson, which always returns an
        // object, though fields after the first missing key stay at their defaults.
        if (reply != null)
        {
            return SettingPageInfo.fromJson(new String(reply));
        }
        return null;
    }

    /**
     * 设置日夜间模式
     *
     * @param dayNightMode 需要设置的状态，语音助手内部定义，分别为：
     *                     0：不设置状态
     *                     1：日间模式
     *                     2：夜间模式
     * @param listener     日夜间监听
     *                     意义：设置成功或者失败后的回调
     */
    @Deprecated
    public void setDayNightMode(final int dayNightMode, DayNightModeListener listener)
    {
        LogUtils.t(TAG, "+setDayNightMode, mode: " + dayNightMode);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The mode is sent unchecked. The codes are the SettingPageInfo DAY_NIGHT_MODE_*
            // values 0, 1 and 2.
            jsonObject.put("e_day_night_mode", dayNightMode);
            if(listener != null)
            {
                // Like addDayNightModeListener, a listener already present is not added again,
                // and nothing here ever removes it.
                mDayNightModeListeners.addIfAbsent(listener);
                // The listener flag is added only when a listener is given, so a null listener
                // sends just {"e_day_night_mode":n}.
                jsonObject.put("e_day_night_mode_listener", true);
            }
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.day.night.mode", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-setDayNightMode, mode:" + dayNightMode);
    }

    /**
     * 设置日夜间模式
     *
     * @param dayNightMode 需要设置的状态，语音助手内部定义，分别为：
     *                     0：不设置状态
     *                     1：日间模式
     *                     2：夜间模式
     *
     */
    public void setDayNightMode(final int dayNightMode)
    {
        LogUtils.t(TAG, "+setDayNightMode, mode: " + dayNightMode);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Sends no listener flag. Listeners already added through addDayNightModeListener are
            // still called by the callback whenever a mode result arrives.
            jsonObject.put("e_day_night_mode", dayNightMode);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.day.night.mode", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-setDayNightMode, mode:" + dayNightMode);
    }

    /**
     * 设置角色ID
     *
     * @param roleID 需要设置的ID，语音助手内部定义，分别为：
     *               ID_DAJI
     *               ID_LIBAI
     *               ID_DINGDANG
     * @see SettingPageInfo
     */
    public void setRole(final String roleID)
    {
        LogUtils.t(TAG, "+setRole, roleId: " + roleID);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Any string is sent; the ID_* constants in SettingPageInfo are the documented values.
            // A null roleID makes put drop the key, so "{}" is sent.
            jsonObject.put("e_role_id", roleID);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        // The reply is ignored. Role listeners are called only from the callback, when a role
        // event is pushed.
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.role", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-setRole, roleId: " + roleID);
    }

    /**
     * 设置唤醒词
     *
     * @param wakeupWord 唤醒词
     * @return 设置结果，出现异常时返回"Exception"
     */
    public String setWakeupWord(String wakeupWord)
    {
        LogUtils.t(TAG, "+setWakeupWord, wakeupWord: " + wakeupWord);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("e_wakeup_word", wakeupWord);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        byte[] reply = SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.wakeup.word", jsonObject.toString().getBytes());
        try
        {
            // A null reply makes new String throw NullPointerException. A reply that is not JSON,
            // or lacks "e_result", throws JSONException. Both are caught and "Exception" is
            // returned. For example, {"e_result":"ok"} returns "ok".
            JSONObject jsonRes = new JSONObject(new String(reply));
            String result = jsonRes.getString("e_result");
            LogUtils.i(TAG, "setWakeupWord result: " + result);
            return result;
        }
        catch (JSONException | NullPointerException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        // Reached only after a caught exception, because a successful parse returns early.
        LogUtils.t(TAG, "-setWakeupWord, wakeupWord: " + wakeupWord);
        return "Exception";
    }

    /**
     * 打开或关闭悬浮球
     *
     * @param enable true 打开 false 关闭
     * @see SettingPageInfo
     */
    public void setFloatButtonEnable(boolean enable)
    {
        LogUtils.t(TAG, "+setFloatButtonEnable, enable: " + enable);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The flag is sent as a JSON boolean, for example {"e_float_button_enable":true}.
            jsonObject.put("e_float_button_enable", enable);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        // The reply is ignored, and no listener reports the outcome.
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.float.button.enable", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-setFloatButtonEnable, enable:" + enable);
    }

    /**
     * 设置偏好APP
     *
     * @param category 需要设置的APP类别，语音助手内部定义，分别为：
     *                 PREFER_MUSIC 对应音乐偏好
     *                 PREFER_NEWS 对应新闻偏好
     *                 PREFER_MAP 对应导航偏好
     * @param pkgName   软件包名
     * @see SettingPageInfo
     */
    public void setPreferApp(final String category, final String pkgName)
    {
        LogUtils.t(TAG, "+setPrefer, type:" + category + " pkg: " + pkgName);
        JSONObject jsonObject = new JSONObject();
        try
        {
            // category is expected to be a SettingPageInfo PREFER_* value. For example,
            // setPreferApp("music", pkg) sends {"e_prefer_type":"music","e_prefer_pkg_name":pkg}.
            // A null argument drops its key.
            jsonObject.put("e_prefer_type", category);
            jsonObject.put("e_prefer_pkg_name", pkgName);
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.prefer.app", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-setPrefer, type:" + category + " pkg: " + pkgName);

    }

    /**
     * 添加更换角色监听
     *
     * @param roleChangeListener 角色更换监听
     * @see SettingPageInfo
     */
    public void addRoleChangerListener(RoleChangeListener roleChangeListener)
    {
        // Duplicates are found with equals, so adding the same listener twice keeps one entry.
        // This class has no remove method, so entries stay for the singleton's lifetime.
        if (!mRoleChangeListeners.contains(roleChangeListener))
        {
            mRoleChangeListeners.add(roleChangeListener);
        }
    }

    /**
     * 添加更换唤醒词监听
     *
     * @param wakeupWordChangeListener 唤醒词更换监听
     * @see SettingPageInfo
     */
    public void addWakeupWordChangeListener(WakeupWordChangeListener wakeupWordChangeListener)
    {
        // Keeps the same duplicate rule as the role list, checked with equals.
        if (!mWakeupWordChangeListeners.contains(wakeupWordChangeListener))
        {
            mWakeupWordChangeListeners.add(wakeupWordChangeListener);
        }
    }

    /**
     * 添加更换日夜间模式监听
     *
     * @param listener 日夜间模式监听
     * @see SettingPageInfo
     */
    public void addDayNightModeListener(DayNightModeListener listener)
    {
        // Shares its list with the deprecated setDayNightMode(int, listener), which also skips
        // listeners already present.
        if (!mDayNightModeListeners.contains(listener))
        {
            mDayNightModeListeners.add(listener);
        }
    }

    /**
     * 获取帮助信息
     *
     * @return 帮助信息
     */
    public String getHelpInfo()
    {
        LogUtils.t(TAG, "getHelpInfo");
        // Sends an empty payload and returns the reply decoded as plain text, without any JSON
        // parsing.
        byte[] reply = SdkDispatcher.getInstance().dispatchAction("tas.action.setting.page.help.get.info", new byte[0]);
        if (reply != null)
        {
            return new String(reply);
        }
        // A null reply from the dispatcher is passed on as null.
        return null;
    }

    /**
     * 更换监听
     */
    public interface RoleChangeListener
    {
        /**
         * @param role 新角色ID
         */
        void onChangeRole(String role);
    }

    /**
     * 唤醒词监听
     */
    public interface WakeupWordChangeListener
    {
        /**
         * @param wakeupWord 新唤醒词
         */
        void onChangeWakeupWord(String wakeupWord);
    }

    /**
     * 日夜间监听
     */
    public interface DayNightModeListener
    {
        /**
         * 设置成功时回调
         */
        void onSuccess();

        /**
         * 设置失败时回调
         */
        void onFailed();
    }

    /**
     * 设置页相关信息
     */
    public static class SettingPageInfo
    {
        // 日夜间模式
        public static final int DAY_NIGHT_MODE_DEFAULT = 0;
        /**
         * These codes match the dayNightMode parameter of setDayNightMode. Code 0 is also the
         * field default when fromJson does not reach mDayNightMode.
         */
        public static final int DAY_NIGHT_MODE_DAY = 1;
        public static final int DAY_NIGHT_MODE_NIGHT = 2;

        // 角色id
        public static final String ID_DAJI = "daji";
        /**
         * These are the values setRole expects and the values the role callback is expected to
         * deliver.
         */
        public static final String ID_LIBAI = "libai";
        public static final String ID_DINGDANG = "dingdang";

        // 偏好分类
        public final static String PREFER_MUSIC = "music"; // 对应音乐偏好
        /**
         * These are the category values for setPreferApp and for PreferAppModel's type.
         */
        public final static String PREFER_NEWS = "news"; // 对应新闻偏好
        public final static String PREFER_MAP = "map";   // 对应导航偏好

        // 关于中的子页面关键字
        public static final String ABOUT_PRIVACY_POLICY = "privacy_policy"; // 隐私政策子页面
        /**
         * These are the page keys openAbout places in "e_prefer_about_page".
         */
        public static final String ABOUT_LICENSING_SERVICE = "licensing_service"; // 授权服务子页面

        // 当前选中的角色id
        private String mSelectRoleID;

        // 唤醒词
        private String mWakeupWord;

        // 是否开启浮动球
        private boolean mEnableFloatBtn;

        // 日夜间模式
        private int mDayNightMode;

        // 版本信息
        private String mVersion;

        // 授权服务
        private String mLicensingServiceText;

        // 隐私协议链接
        private String mPrivacyPolicyUrl;

        // 偏好列表
        private List<PreferAppModel> mPreferAppModels;

        /**
         * 转换json
         *
         * @param settingPageInfo 设置页信息
         * @return 相应的json
         */
        public static String toJson(SettingPageInfo settingPageInfo)
        {
            LogUtils.t(TAG, "SettingPageInfo, toJson start");
            JSONObject jsonObject = new JSONObject();
            try
            {
                // The JSON keys are the field names, which are exactly the keys fromJson reads
                // back. A null string field makes put drop its key.
                jsonObject.put("mSelectRoleID", settingPageInfo.getSelectRoleID());
                jsonObject.put("mWakeupWord", settingPageInfo.getWakeupWord());
                jsonObject.put("mEnableFloatBtn", settingPageInfo.isEnableFloatBtn());
                jsonObject.put("mDayNightMode", settingPageInfo.getDayNightMode());
                jsonObject.put("mVersion", settingPageInfo.getVersion());
                jsonObject.put("mLicensingServiceText", settingPageInfo.getLicensingServiceText());
                jsonObject.put("mPrivacyPolicyUrl", settingPageInfo.getPrivacyPolicyUrl());
                // A null model list is written as an empty array, so the "mPreferAppModels" key is
                // always present.
                final JSONArray preferList = new JSONArray();
                if (settingPageInfo.getPreferAppModels() != null)
                {
                    for (PreferAppModel preferAppModel : settingPageInfo.getPreferAppModels())
                    {
                        // Each model is stored as a JSON string element, not a nested object.
                        // fromJson depends on this when it casts each element back to String.
                        preferList.put(PreferAppModel.toJson(preferAppModel));
                    }
                }
                jsonObject.put("mPreferAppModels", preferList);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            LogUtils.t(TAG, "SettingPageInfo, toJson: " + jsonObject.toString());
            return jsonObject.toString();
        }

        /**
         * 根据提供的json返回当前类
         *
         * @param strJson json串
         * @return 当前类
         */
        public static SettingPageInfo fromJson(String strJson)
        {
            LogUtils.t(TAG, "SettingPageInfo, fromJson: " + strJson);
            final SettingPageInfo settingPageInfo = new SettingPageInfo();
            try
            {
                // Fields are read in this order with throwing getters. The first missing or
                // mistyped key jumps to the outer catch and leaves later fields at null, false or
                // 0. For example, a fresh instance serialized by toJson lacks "mSelectRoleID", so
                // parsing stops on the first field.
                JSONObject jsonObject = new JSONObject(strJson);
                settingPageInfo.setSelectRoleID(jsonObject.getString("mSelectRoleID"));
                // Only the wake-up word is optional: its failure is caught here, and parsing goes
                // on with the day/night mode.
                try
                {
                    settingPageInfo.setWakeupWord(jsonObject.getString("mWakeupWord"));
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                settingPageInfo.setDayNightMode(jsonObject.getInt("mDayNightMode"));
                settingPageInfo.setEnableFloatBtn(jsonObject.getBoolean("mEnableFloatBtn"));
                settingPageInfo.setLicensingServiceText(jsonObject.getString("mLicensingServiceText"));
                settingPageInfo.setPrivacyPolicyUrl(jsonObject.getString("mPrivacyPolicyUrl"));
                settingPageInfo.setVersion(jsonObject.getString("mVersion"));
                final JSONArray preferAppModelsJSonArr = jsonObject.getJSONArray("mPreferAppModels");
                final List<PreferAppModel> preferAppModels = new ArrayList<>();
                if (preferAppModelsJSonArr != null)
                {
                    for (int i = 0; i < preferAppModelsJSonArr.length(); i++)
                    {
                        if (preferAppModelsJSonArr.get(i) != null)
                        {
                            // Each non-null element must be a string holding PreferAppModel JSON,
                            // which is the form toJson writes.
                            preferAppModels.add(PreferAppModel.fromJson((String) preferAppModelsJSonArr.get(i)));
                        }
                    }
                }
                // The list is set only when every earlier key parsed, so a stopped parse leaves it
                // null instead of empty.
                settingPageInfo.setPreferAppModels(preferAppModels);
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
            LogUtils.t(TAG, "SettingPageInfo, fromJson end");
            // Never null, even when the input is not JSON at all.
            return settingPageInfo;
        }

        /**
         * 获取当前角色ID
         *
         * @return 角色ID
         */
        public String getSelectRoleID()
        {
            return mSelectRoleID;
        }

        /**
         * 设置当前角色ID
         *
         * @param mSelectRoleID 角色ID
         */
        public void setSelectRoleID(String mSelectRoleID)
        {
            this.mSelectRoleID = mSelectRoleID;
        }

        /**
         * 获取唤醒词
         *
         * @return 唤醒词
         */
        public String getWakeupWord()
        {
            return mWakeupWord;
        }

        /**
         * 设置唤醒词
         *
         * @param mWakeupWord 唤醒词
         */
        public void setWakeupWord(String mWakeupWord)
        {
            this.mWakeupWord = mWakeupWord;
        }

        /**
         * 悬浮球是否开启
         *
         * @return false 未开启 true 开启
         */
        public boolean isEnableFloatBtn()
        {
            return mEnableFloatBtn;
        }

        /**
         * 设置悬浮球开启状态
         *
         * @param mEnableFloatBtn true 开启 false 未开启
         */
        public void setEnableFloatBtn(boolean mEnableFloatBtn)
        {
            this.mEnableFloatBtn = mEnableFloatBtn;
        }


        /**
         * 获取日夜间状态
         *
         * @return 日夜间状态 1 白天 2 黑夜
         */
        public int getDayNightMode()
        {
            // Returns 0 (DAY_NIGHT_MODE_DEFAULT) until it is set.
            return mDayNightMode;
        }


        /**
         * 设置日夜间状态
         *
         * @param mDayNightMode 日夜间状态 1 白天 2 黑夜
         */
        public void setDayNightMode(int mDayNightMode)
        {
            this.mDayNightMode = mDayNightMode;
        }

        /**
         * 获取版本信息
         *
         * @return 版本信息
         */
        public String getVersion()
        {
            return mVersion;
        }

        /**
         * 设置版本信息
         *
         * @param mVersion 版本信息
         */
        public void setVersion(String mVersion)
        {
            this.mVersion = mVersion;
        }

        /**
         * 获取授权服务内容
         *
         * @return 授权服务内容
         */
        public String getLicensingServiceText()
        {
            return mLicensingServiceText;
        }


        /**
         * 设置授权服务内容
         *
         * @param mLicensingServiceText 授权服务内容
         */
        public void setLicensingServiceText(String mLicensingServiceText)
        {
            this.mLicensingServiceText = mLicensingServiceText;
        }


        /**
         * 获取隐私协议链接
         *
         * @return 隐私协议链接
         */
        public String getPrivacyPolicyUrl()
        {
            return mPrivacyPolicyUrl;
        }

        /**
         * 设置隐私协议链接
         *
         * @param mPrivacyPolicyUrl 隐私协议链接
         */
        public void setPrivacyPolicyUrl(String mPrivacyPolicyUrl)
        {
            this.mPrivacyPolicyUrl = mPrivacyPolicyUrl;
        }


        /**
         * 获取偏好列表
         *
         * @return 偏好列表
         */
        public List<PreferAppModel> getPreferAppModels()
        {
            // May be null, either before it is set or after a fromJson that stopped early.
            return mPreferAppModels;
        }

        /**
         * 设置偏好列表
         *
         * @param mPreferAppModels 偏好列表
         */
        public void setPreferAppModels(List<PreferAppModel> mPreferAppModels)
        {
            this.mPreferAppModels = mPreferAppModels;
        }

        /**
         * 偏好应用信息
         */
        public static class PreferAppModel
        {
            // 偏好类别
            private String mType;
            // 当前选中的包名
            private String mSelectedPkgName;
            // 应用名称列表
            private List<String> mAppName;
            // 包名
            private List<String> mPkgName;

            /**
             * 转换偏好应用信息为json
             *
             * @param preferAppModel 偏好应用信息
             * @return 偏好应用信息json数据
             */
            public static String toJson(PreferAppModel preferAppModel)
            {
                // A null model yields a null string, which the caller receives unchanged.
                if (preferAppModel == null)
                {
                    return null;
                }
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("mType", preferAppModel.getType());
                    jsonObject.put("mSelectedPkgName", preferAppModel.getSelectedPkgName());
                    // Both lists are copied into JSON arrays of strings, the element type fromJson
                    // casts to.
                    jsonObject.put("mAppName", new JSONArray(preferAppModel.getAppName()));
                    jsonObject.put("mPkgName", new JSONArray(preferAppModel.getPkgName()));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }

            /**
             * 返回与提供json相应的偏好应用信息
             *
             * @param strJson josn数据
             * @return 相应偏好应用信息
             */
            public static PreferAppModel fromJson(String strJson)
            {
                final PreferAppModel preferAppModel = new PreferAppModel();
                try
                {
                    // Reads keys in order with throwing getters, so a missing "mType" leaves every
                    // field null. A missing array leaves that list and every later field null.
                    JSONObject jsonObject = new JSONObject(strJson);
                    preferAppModel.setType(jsonObject.getString("mType"));
                    preferAppModel.setSelectedPkgName(jsonObject.getString("mSelectedPkgName"));
                    final JSONArray appNameJsonArr = jsonObject.getJSONArray("mAppName");
                    List<String> appNameList = new ArrayList<>();
                    if (appNameJsonArr != null)
                    {
                        for (int i = 0; i < appNameJsonArr.length(); i++)
                        {
                            // Each element is cast to String, so the arrays must hold strings.
                            appNameList.add((String) appNameJsonArr.get(i));
                        }
                    }
                    preferAppModel.setAppName(appNameList);

                    final JSONArray pkgNmaeJsonArr = jsonObject.getJSONArray("mPkgName");
                    List<String> pkgNameList = new ArrayList<>();
                    if (pkgNmaeJsonArr != null)
                    {
                        for (int i = 0; i < pkgNmaeJsonArr.length(); i++)
                        {
                            pkgNameList.add((String) pkgNmaeJsonArr.get(i));
                        }
                    }
                    preferAppModel.setPkgName(pkgNameList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Always returns an object, possibly only partly filled.
                return preferAppModel;
            }

            /**
             * 获取偏好类别
             *
             * @return 偏好类别
             */
            public String getType()
            {
                return mType;
            }

            /**
             * 设置偏好类别
             *
             * @param mType 偏好类别
             */
            public void setType(String mType)
            {
                this.mType = mType;
            }

            /**
             * 获取选择的包名
             *
             * @return 选择的包名
             */
            public String getSelectedPkgName()
            {
                return mSelectedPkgName;
            }

            /**
             * 设置当前选择的包名
             *
             * @param mSelectedPkgName 选择的包名
             */
            public void setSelectedPkgName(String mSelectedPkgName)
            {
                this.mSelectedPkgName = mSelectedPkgName;
            }

            /**
             * 返回应用名称列表
             *
             * @return 应用名称列表
             */
            public List<String> getAppName()
            {
                // May be null if fromJson stopped before this list was set.
                return mAppName;
            }

            /**
             * 设置应用名称列表
             *
             * @param mAppName 应用名称列表
             */
            public void setAppName(List<String> mAppName)
            {
                this.mAppName = mAppName;
            }


            /**
             * 返回包名列表
             *
             * @return 包名列表
             */
            public List<String> getPkgName()
            {
                return mPkgName;
            }

            /**
             * 设置包名列表
             *
             * @param mPkgName 包名列表
             */
            public void setPkgName(List<String> mPkgName)
            {
                this.mPkgName = mPkgName;
            }
        }
    }
}
