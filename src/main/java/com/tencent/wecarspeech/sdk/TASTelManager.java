/*
 * Bridges a third-party phone implementation to the speech service in both directions. The
 * outgoing methods serialize call status, incoming-call strategy, Bluetooth state and contacts
 * into JSON and send them through SdkDispatcher under tas.action.tel names. The callback
 * registered in the constructor turns tas.focus.tel requests into ITelClient calls and returns
 * JSON bytes where a reply is produced. The strategy flags, Bluetooth state and contact list are
 * cached in fields when set, and the connect handler resends them so the service receives them
 * again. Requests that arrive before setTelClient are logged and answered with null.
 */
package com.tencent.wecarspeech.sdk;

import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话模块、提供第三方透传接口
 * <ul>
 *  <li>支持电话呼入、呼出等功能</li>
 *  <li>支持获取通话记录、联系人等功能</li>
 * </ul>
 */
public class TASTelManager {

    /**
     * 通话记录类型，即查询通话记录功能
     */
    public static class CallRecordType {
        public static final int CALL_RECORD_ALL = 0;
        public static final int CALL_RECORD_DIAL = 1;
        public static final int CALL_RECORD_MISS = 2;
        public static final int CALL_RECORD_ANSWER = 3;
    }
    /**
     * 通话状态
     */
    public static class PhoneStatus {
        public static final int PHONE_STATUS_INCOMING_CALL = 0; //有来电
        public static final int PHONE_STATUS_OUTCOMING_CALL = 1; //有去电
        public static final int PHONE_STATUS_IN_CALL = 2; //通话中
        public static final int PHONE_STATUS_END_CALL = 3; //通话结束
    }
    private static final String TAG = "_TAS_SPEECH_" + TASTelManager.class.getSimpleName();
    private static volatile TASTelManager sInstance = null;

    /**
     * Set by setTelClient. While it is null, every focus request is dropped with a null reply.
     */
    private ITelClient mITelClient;
    /**
     * These fields hold the last values passed to uploadTelContacts, setIncomingCallStrategy and
     * notifyBluetoothStatus, kept for the connect replay. The boxed Booleans stay null until first
     * set, so values never set are not replayed.
     */
    private ArrayList<PhoneContact> mContactList;
    private Boolean mNeedTts;
    private Boolean mNeedAsr;
    private Boolean mIsBtConnected;

    private TASTelManager() {
        // Registers under the simple class name. The constructor is private and getInstance builds
        // one instance, so this registration runs once.
        CallbackExecutor.getInstance().registerListener(TASTelManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {

            @Override
            public byte[] callback(String caller, String callback, byte[] data, int flag) {
                if (mITelClient == null) {
                    LogUtils.w(TAG, "callback return, mITelClient == null");
                    return null;
                }
                LogUtils.t(TAG, "+callback," + " caller:" + caller + ", callback:" + callback+ ", data:" + (data == null ? "null" : new String(data)));
                // Action names are matched exactly, and an unknown name falls through to the final
                // null reply. Only the status and recent-call branches return a payload. The call
                // and call-record handlers' return values are discarded.
                if (callback.equals("tas.focus.tel.call")) {//拨打电话出去
                    handlerTelCallFocus(caller, data);
                } else if (callback.equals("tas.focus.tel.answer")) {
                    LogUtils.t(TAG, "==+answerInComingCall()");
                    mITelClient.answerInComingCall();
                    LogUtils.t(TAG, "==-answerInComingCall()");
                } else if (callback.equals("tas.focus.tel.refuse")) {
                    LogUtils.t(TAG, "==+refuseInComingCall()");
                    mITelClient.refuseInComingCall();
                    LogUtils.t(TAG, "==-refuseInComingCall()");
                } else if (callback.equals("tas.focus.tel.ignore")) {
                    LogUtils.t(TAG, "==+ignoreInComingCall()");
                    mITelClient.ignoreInComingCall();
                    LogUtils.t(TAG, "==-ignoreInComingCall()");
                } else if (callback.equals("tas.focus.tel.get.status")) {
                    LogUtils.t(TAG, "-callback," + " caller:" + caller + ", callback:" + callback
                            + ", data:" + (data == null ? "null" : new String(data)));
                    // This branch returns early, so it logs its closing trace here instead of at
                    // the shared trace below.
                    return handlerGetTelStatusFocus(caller, data);
                } else if (callback.equals("tas.focus.tel.view.phonebook")) {
                    LogUtils.t(TAG, "==+viewPhonebook()");
                    mITelClient.viewPhonebook();
                    LogUtils.t(TAG, "==-viewPhonebook()");
                } else if (callback.equals("tas.focus.tel.view.callrecord")) {
                    handlerCallRecord(data);
                } else if (callback.equals("tas.focus.tel.recent_call")) {
                    LogUtils.t(TAG, "-callback," + " caller:" + caller + ", callback:" + callback
                            + ", data:" + (data == null ? "null" : new String(data)));
                    return handleGetRecentCall(data);
                }
                LogUtils.t(TAG, "-callback," + " caller:" + caller + ", callback:" + callback
                        + ", data:" + (data == null ? "null" : new String(data)));
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean isConnected) {
                // Runs for both connect and disconnect events, because isConnected is not checked.
                // Each resend goes through dispatchAction, which returns null when there is no
                // service.
                LogUtils.t(TAG, "+uploadThirdAppList, connected:" + isConnected);
                if (mITelClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.enabled", new byte[0]);
                }
                // The strategy is replayed only after setIncomingCallStrategy has set both flags.
                if (mNeedTts != null && mNeedAsr != null) {
                    setIncomingCallStrategy(mNeedTts, mNeedAsr);
                }
                if (mIsBtConnected != null) {
                    notifyBluetoothStatus(mIsBtConnected);
                }
                // Called even if no list was ever uploaded; a null list sends an empty JSON array.
                uploadTelContacts(mContactList);
                LogUtils.t(TAG, "-uploadThirdAppList, connected:" + isConnected);
            }
        });
    }

    /*======================================
      第三方实现注册
    =========================================*/
    public interface ITelClient {
        //获取当前通话状态
        @Deprecated
        int getTelCallStatus();
        //打电话
        void call(PhoneContact contact);
        //接听来电
        void answerInComingCall();
        //拒绝来电
        void refuseInComingCall();
        //忽略来电
        void ignoreInComingCall();
        //查看通讯录
        void viewPhonebook();
        //查看通话记录
        void viewCallRecord(int callType);
        //获取最近一人
        PhoneContact getRecentContact(int callType);
    }

    /**
     * A plain name and number pair. Either field may be null or empty, and each consumer below
     * decides how to treat that.
     */
    public static class PhoneContact {
        private String mName;
        private String mNumber;

        public PhoneContact(String name, String number) {
            mName = name;
            mNumber = number;
        }

        public String getName() {
            return mName;
        }

        public String getNumber() {
            return mNumber;
        }
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static TASTelManager getInstance() {
        // Double-checked locking on the volatile field, so the constructor and its callback
        // registration run at most once.
        if (sInstance == null) {
            synchronized (TASTelManager.class) {
                if (sInstance == null) {
                    sInstance = new TASTelManager();
                }
            }
        }
        return sInstance;
    }
    /*======================================
        回调处理
    =========================================*/
    private byte[] handleGetRecentCall(byte[] data) {
        // Maps the requested record type, asks the client for the most recent matching contact and
        // replies with that contact as JSON. Example: {"e_phonebook_record_type":"已拨"} maps to
        // CALL_RECORD_DIAL (1), and a contact named A with number 1 yields an object with
        // e_contact_name A and e_contact_number 1.
        if (mITelClient == null) {
            LogUtils.w(TAG, "handleGetRecentCall return, mITelClient == null");
            return null;
        }
        // A null payload returns before the client is consulted, so the caller gets a null reply
        // rather than an empty object.
        if (data == null) {
            return null;
        }
        LogUtils.t(TAG, "+handleGetRecentCall");
        int calltype = CallRecordType.CALL_RECORD_ALL;
        String calltype_id = "";
        try {
            JSONObject jobjt = new JSONObject( new String(data));
            // optString yields an empty string for a missing key, and unparsable input keeps the
            // initial empty string. Both fall through the switch below.
            calltype_id = jobjt.optString("e_phonebook_record_type");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // There is no default branch, so any unmatched label, including the empty string, leaves
        // CALL_RECORD_ALL.
        switch (calltype_id) {
            case "未接":
                calltype = CallRecordType.CALL_RECORD_MISS;
            break;
            case "已拨":
                calltype = CallRecordType.CALL_RECORD_DIAL;
            break;
            case "已接":
                calltype = CallRecordType.CALL_RECORD_ANSWER;
            break;
        }
        LogUtils.t(TAG, "==+getRecentContact(),callType:" + calltype);
        PhoneContact contact = mITelClient.getRecentContact(calltype);
        LogUtils.t(TAG, "==-getRecentContact(),callType:" + calltype);
        JSONObject jo = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a contact with a null name yields a
            // reply without e_contact_name, and no contact at all yields an empty object.
            if (contact != null) {
                jo.put("e_contact_name", contact.mName);
                jo.put("e_contact_number", contact.mNumber);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        LogUtils.t(TAG, "-handleGetRecentCall");
        // Encoded with the platform default charset, as is every reply and payload built in this
        // class.
        return jo.toString().getBytes();
    }

    /**
     * Uses the same record-type mapping as handleGetRecentCall, but only asks the client to show
     * the records and always replies null. A null payload skips the client call entirely.
     */
    private byte[] handlerCallRecord(byte[] data) {
        if (mITelClient == null) {
            LogUtils.w(TAG, "handlerCallRecord return, mITelClient == null");
            return null;
        }
        if (data == null) {
            return null;
        }
        LogUtils.t(TAG, "+handlerCallRecord");
        int calltype = CallRecordType.CALL_RECORD_ALL;
        String calltype_id = "";
        try {
            JSONObject jobjt = new JSONObject( new String(data));
            calltype_id = jobjt.optString("e_phonebook_record_type");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        switch (calltype_id) {
            case "未接":
                calltype = CallRecordType.CALL_RECORD_MISS;
            break;
            case "已拨":
                calltype = CallRecordType.CALL_RECORD_DIAL;
            break;
            case "已接":
                calltype = CallRecordType.CALL_RECORD_ANSWER;
            break;
        }
        LogUtils.t(TAG, "==+viewCallRecord(), calltype:" + calltype);
        mITelClient.viewCallRecord(calltype);
        LogUtils.t(TAG, "==-viewCallRecord(), calltype:" + calltype);
        LogUtils.t(TAG, "-handlerCallRecord");
        return null;
    }

    private byte[] handlerGetTelStatusFocus(String caller, byte[] data) {
        // The request payload is ignored, and the reply carries only the client's status. Example:
        // status 2 (PHONE_STATUS_IN_CALL) becomes {"e_status_id":2}.
        if (mITelClient == null) {
            LogUtils.w(TAG, "handlerTelCallFocus return, mITelClient == null");
            return null;
        }
        LogUtils.t(TAG, "+handlerGetTelStatusFocus");
        LogUtils.t(TAG, "==+getTelCallStatus()");
        int status = mITelClient.getTelCallStatus();
        LogUtils.t(TAG, "==-getTelCallStatus()");
        JSONObject object = new JSONObject();
        try {
            object.put("e_status_id", status);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        LogUtils.t(TAG, "-handlerGetTelStatusFocus");
        return object.toString().getBytes();
    }

    private byte[] handlerTelCallFocus(String caller, byte[] data) {
        // Reads the contact to dial from the payload and hands it to the client's call method.
        if (mITelClient == null) {
            LogUtils.w(TAG, "handlerTelCallFocus return, mITelClient == null");
            return null;
        }
        if (data == null) {
            return null;
        }
        LogUtils.t(TAG, "+handlerTelCallFocus");
        String name = null;
        String number = null;
        try {
            // If the payload is not valid JSON, name and number stay null. A missing key instead
            // gives an empty string.
            JSONObject jobjt = new JSONObject(new String(data));
            name = jobjt.optString("e_contact_name");
            number = jobjt.optString("e_contact_number");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // This check only logs. The client is still called, so ITelClient.call receives whatever
        // empty or null fields came through.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(number)) {
            LogUtils.w(TAG, "handlerTelCallFocus return, name and  number all is null");
        }
        LogUtils.t(TAG, "==+call(), name:" + name + ", number:" + number);
        mITelClient.call(new PhoneContact(name, number));
        LogUtils.t(TAG, "==-call(), name:" + name + ", number:" + number);
        LogUtils.t(TAG, "-handlerTelCallFocus");
        return null;
    }
    /*======================================
        业务接口
    =========================================*/
    /**
     * 通知车机服务电话通话状态
     *
     * @param status  电话状态
     * @param contact 联系人
     */
    public void notifyTelCallStatus(int status, PhoneContact contact) {
        // The status is always sent, and name and number are added only when non-null. This state
        // is not cached, so the connect handler does not resend it.
        LogUtils.t(TAG, "+notifyTelCallStatus, status:" + status + ", contact:" + (contact == null ? "null" : "ok"));
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("e_status_id", status);
            if (contact != null) {
                if (contact.getName() != null) {
                    jobj.put("e_contact_name", contact.getName());
                }
                if (contact.getNumber() != null) {
                    jobj.put("e_contact_number", contact.getNumber());
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.status", jobj.toString().getBytes());
        LogUtils.t(TAG, "-notifyTelCallStatus, status:" + status + ", contact:" + (contact == null ? "null" : "ok"));
    }

    /*
     * 来电联系人处理策略
     *
     * @param startTtsTip           是否启动TTS来电提示
     * @param startSpeechRecognition TTS播放完成后是否打开语音识别
     */
    public void setIncomingCallStrategy(boolean startTtsTip, boolean startSpeechRecognition) {
        LogUtils.t(TAG, "+setIncomingCallStrategy, startTtsTip:" + startTtsTip + ", startSpeechRecognition:" + startSpeechRecognition);
        // Cached before sending, so the connect handler can replay the latest choice even if this
        // dispatch found no service.
        mNeedAsr = startSpeechRecognition;
        mNeedTts = startTtsTip;
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("e_strategy_tts", startTtsTip);
            jobj.put("e_strategy_asr", startSpeechRecognition);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.incoming.strategy", jobj.toString().getBytes());
        LogUtils.t(TAG, "-setIncomingCallStrategy, startTtsTip:" + startTtsTip + ", startSpeechRecognition:" + startSpeechRecognition);
    }

    /**
     * 注册实现
     *
     * @param telClient - 第三方实现接口
     */
    public void setTelClient(ITelClient telClient) {
        LogUtils.t(TAG, "+setTelClient, telClient:" + (telClient == null ? "null" : "ok"));
        // The enabled action goes out with an empty payload whatever telClient is, including null.
        // The stored reference is what decides whether callbacks reach a client.
        mITelClient = telClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.enabled", new byte[0]);
        LogUtils.t(TAG, "-setTelClient, telClient:" + (telClient != null ? "ok" : "null"));
    }

    /**
     * 上报设备蓝牙信息
     */
    @Deprecated
    public void uploadDeviceBluetoothInfo(String name, String mac) {
        // Keys are omitted for null arguments, so two nulls send {}. These values are not cached
        // for the connect replay.
        LogUtils.t(TAG, "+uploadDeviceBluetoothInfo, name:" + name + ", mac:" + mac);
        JSONObject jobj = new JSONObject();
        try {
            if (name != null) {
                jobj.put("e_bt_name", name);
            }
            if (mac != null) {
                jobj.put("e_bt_mac", mac);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.device.bt.info", jobj.toString().getBytes());
        LogUtils.t(TAG, "-uploadDeviceBluetoothInfo, name:" + name + ", mac:" + mac);
    }

    /**
     * 手机端上报蓝牙信息
     */
    @Deprecated
    public void uploadMobileBluetoothInfo(String name, String mac) {
        // Same payload shape as uploadDeviceBluetoothInfo, sent under the mobile action name and
        // likewise not cached.
        LogUtils.t(TAG, "+uploadMobileBluetoothInfo, name:" + name + ", mac:" + mac);
        JSONObject jobj = new JSONObject();
        try {
            if (name != null) {
                jobj.put("e_bt_name", name);
            }
            if (mac != null) {
                jobj.put("e_bt_mac", mac);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.mobile.bt.info", jobj.toString().getBytes());
        LogUtils.t(TAG, "-uploadMobileBluetoothInfo, name:" + name + ", mac:" + mac);
    }

    /**
     * 上传电话联系人
     * <br/>联系人列表定义于{@link PhoneContact}, 没有姓名的联系人不上传
     *
     * @param contacts 联系人列表, 传空则上传空列表
     */
    public void uploadTelContacts(ArrayList<PhoneContact> contacts) {
        // The caller's list reference is stored, not a copy, so the connect replay sends whatever
        // that list holds at that time.
        mContactList = contacts;
        LogUtils.t(TAG, "+uploadTelContacts, contacts");
        JSONArray jarray = new JSONArray();

        if (contacts != null && !contacts.isEmpty()) {
            try {
                for (PhoneContact c : contacts) {
                    // Nameless contacts are skipped. A null number drops only its key. Example:
                    // [(A,1), ("",2), (B,null)] uploads [{name A, number 1}, {name B}].
                    if(TextUtils.isEmpty(c.getName())){
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("e_contact_name", c.getName());
                    object.put("e_contact_number", c.getNumber());
                    jarray.put(object);
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        // A null list, an empty list, or one with no named contacts sends "[]".
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.contact.list", jarray.toString().getBytes());
        LogUtils.t(TAG, "-uploadTelContacts, contacts");
    }

    /**
     * 上报蓝牙连接状态
     *
     * @param isConnected 是否连接
     */
    public void notifyBluetoothStatus(boolean isConnected) {
        LogUtils.t(TAG, "+notifyBluetoothStatus, isConnected:" + isConnected);
        // Cached for the connect replay and sent as a JSON boolean, for example
        // {"e_bt_status":true}.
        mIsBtConnected = isConnected;
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("e_bt_status", isConnected);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.tel.set.bt.status",
                jobj.toString().getBytes());
        LogUtils.t(TAG, "-notifyBluetoothStatus, isConnected:" + isConnected);
    }
}
