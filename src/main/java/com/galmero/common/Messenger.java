/*
 * Connects this process to the remote message service. Outgoing calls resolve the service again
 * each time and then send. A single binder callback receives incoming messages, drops any id that
 * is not whitelisted, and hands the rest to every observer registered for that id. Registering an
 * observer also whitelists its id and attaches the binder callback if needed. onPause detaches the
 * callback and onResume reattaches it, while onDestroy also drops all observers. getInstance keeps
 * one shared instance.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseIntArray;

import com.galmero.parcel.Message;
import com.galmero.services.IDroidService;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.util.ArrayList;

public class Messenger {
    private Context context;
    private IMessageService messageService;
    private IMessageClient messageClient;
    private static Messenger singleton;
    private ArrayList<MessageCallback> observers;

    /**
     * A single observer that reacts to the ids stored in observeKeys, either with a Runnable or by
     * sending an empty message to a Handler.
     */
    public static class MessageCallback{
        private Handler handler;
        private Runnable runnable;
        private int deliverMessage;
        /**
         * Holds the value 1 for each observed id and is created lazily by setKey.
         */
        private SparseIntArray observeKeys;

        public MessageCallback(Handler handler, int deliverMessage){
            this.handler = handler;
            this.deliverMessage = deliverMessage;
        }

        public MessageCallback(Handler handler, Runnable runnable){
            this.handler = handler;
            this.runnable = runnable;
        }

        public MessageCallback(Runnable runnable){
            this(null, runnable);
        }

        public boolean containsKey(int key){
            if(observeKeys == null)
                return false;
            // -1 is the default for an absent id, so only ids set to 1 by setKey match.
            return observeKeys.get(key, -1) == 1;
        }

        public void dispatchMessageCallback(int what){
            // With both a handler and a runnable, the runnable is posted to the handler. With only
            // a handler, deliverMessage is sent as an empty message. With no handler, the runnable
            // runs at once on the thread delivering the message.
            if(handler != null){
                if(runnable != null){
                    handler.post(runnable);
                }else{
                    handler.sendEmptyMessage(deliverMessage);
                }
            }else{
                if(runnable != null)
                    runnable.run();
            }
        }

        public void setKey(int key){
            if(observeKeys == null)
                observeKeys = new SparseIntArray();
            observeKeys.append(key, 1);
        }

        /**
         * A null array still creates the empty map, leaving no id observed.
         */
        public void setKey(int[] keys){
            if(observeKeys == null)
                observeKeys = new SparseIntArray();
            if(keys != null){
                for(int k : keys){
                    observeKeys.append(k, 1);
                }
            }
        }

    }

    /**
     * Serialises attaching and detaching of the binder callback, guarding callback and
     * messageClient.
     */
    private Object locker = new Object();
    private IncomingMessageCallback callback;
    private SparseIntArray whiteList;

    class IncomingMessageCallback extends IMessageCallback.Stub {

        @Override
        public void handleMessage(Message msg) {
            // A cheap early reject before walking the observer list.
            synchronized (whiteList){
                if(whiteList.get(msg.what(), -1) != 1)
                    return;
            }

            synchronized (observers){
                // Every matching observer is notified, so registering twice for one id fires
                // twice.
                for(MessageCallback callback : observers){
                    if(callback != null && callback.containsKey(msg.what())){
                        callback.dispatchMessageCallback(msg.what());
                    }
                }
            }
        }
    }

    public Messenger(Context ctx){
        observers = new ArrayList<MessageCallback>();
        whiteList = new SparseIntArray();
        context = ctx;
        // Resolving the service may fail here; every later call tries again.
        checkMessageService();
    }

    private void addWhiteMsg(int...wlist){
        synchronized (whiteList){
            for(int w : wlist){
                whiteList.append(w, 1);
            }
        }
    }

    /**
     * Looks up the "Message" service through the droid service on every call. messageService keeps
     * its old value when the droid service is null or a RemoteException occurs.
     */
    private void checkMessageService(){
        try {
            IDroidService droidService = ServiceManager.getDroidService();
            if(droidService != null)
                messageService = IMessageService.Stub.asInterface(droidService.getService("Message"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static Messenger getInstance(Context ctx){
        // Only the context passed on the first call is kept; contexts passed later are ignored.
        if(singleton == null){
            singleton = new Messenger(ctx);
        }
        return singleton;
    }

    public void call(Message msg, final Handler.Callback callback){
        checkMessageService();
        if(messageService != null){
            // A bundle is needed to carry the reply channel.
            if(msg.bundle() == null)
                msg.setBundle(new Bundle());

            // The receiver can reply through this android.os.Messenger, stored under "callback".
            // Replies are handled on the Looper of the thread calling call(), which must have one
            // for new Handler() to work.
            msg.bundle().putParcelable("callback", new android.os.Messenger(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if(callback != null){
                        callback.handleMessage(msg);
                    }
                }
            }));

            try {
                messageService.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void call(Message msg, final Runnable runnable){
        checkMessageService();
        if(messageService != null){
            if(msg.bundle() == null)
                msg.setBundle(new Bundle());

            msg.bundle().putParcelable("callback", new android.os.Messenger(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if(runnable != null){
                        runnable.run();
                    }
                }
            }));

            try {
                messageService.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCreate(){
    }

    /**
     * Detaches the binder callback and then forgets every observer; ids already whitelisted stay
     * in the whitelist.
     */
    public void onDestroy(){
        unregisterMessageCallback();
        synchronized (observers){
            observers.clear();
        }
    }

    public void onPause(){
        unregisterMessageCallback();
    }

    public void onResume(){
        registerMessageCallback();
    }

    public void registerMessageCallback(int key, Handler handler, final int deliverMessage){
        // Attaches the binder callback before adding the observer. A failure to attach is ignored,
        // so the observer receives messages only after a later successful onResume.
        onResume();
        addWhiteMsg(key);
        synchronized (observers){
            MessageCallback mc = new MessageCallback(handler, deliverMessage);
            mc.setKey(key);
            observers.add(mc);
        }
    }

    public void registerMessageCallback(int key, Handler handler, final Runnable runnable){
        onResume();
        addWhiteMsg(key);
        synchronized (observers){
            MessageCallback mc = new MessageCallback(handler, runnable);
            mc.setKey(key);
            observers.add(mc);
        }
    }

    public void registerMessageCallback(int key, Runnable runnable){
        onResume();
        addWhiteMsg(key);
        synchronized (observers){
            MessageCallback mc = new MessageCallback(runnable);
            mc.setKey(key);
            observers.add(mc);
        }
    }

    /**
     * Returns true when a client is already attached or attaching succeeds. It returns false when
     * the service is unavailable, registration returns no client, or a RemoteException occurs;
     * messageClient then stays null, so the next call tries again.
     */
    boolean registerMessageCallback(){
        synchronized (locker){
            if(callback == null){
                // The same callback object is reused across pause and resume, so
                // unregisterCallback removes the one that was registered.
                callback = new IncomingMessageCallback();
            }

            if(messageClient == null){
                try {
                    checkMessageService();
                    if(messageService == null)
                        return false;
                    messageClient = messageService.registerCallback(callback);
                    if(messageClient == null)
                        return false;
                    // The client is tagged with the package name plus "-Messenger". Incoming ids
                    // are then filtered locally by the whitelist and by each observer's keys.
                    messageClient.setId(context.getPackageName() + "-Messenger");
                    messageClient.subscribeAny(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            return true;
        }
    }

    public void sendEmptyMessage(int msgId){
        checkMessageService();
        // The send methods do nothing when the service cannot be resolved, and a RemoteException
        // is only printed.
        if(messageService == null)
            return;
        try {
            messageService.sendEmptyMessage(msgId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendEmptyMessageDelayed(int msgId, int delay) {
        checkMessageService();
        if(messageService == null)
            return;
        try {
            messageService.sendEmptyMessageDelayed(msgId, delay);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(Message message) {
        checkMessageService();
        if(messageService == null)
            return;
        try {
            messageService.sendMessage(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendMessageDelayed(Message message, int delay) {
        checkMessageService();
        if(messageService == null)
            return;
        try {
            messageService.sendMessageDelayed(message, delay);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendMessageSync(Message message){
        checkMessageService();
        if(messageService == null)
            return;
        try {
            messageService.sendMessageSync(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void unregisterMessageCallback(){
        synchronized (locker){
            if(messageClient != null){
                if(messageService != null){
                    try {
                        messageService.unregisterCallback(callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared even when unregisterCallback failed or the service was gone, so the next
            // register attempt starts from scratch.
            messageClient = null;
        }
    }
}
