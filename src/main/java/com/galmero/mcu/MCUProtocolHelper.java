/*
 * Turns the one-way MCU commands into request/reply calls by registering itself as the service's
 * data callback. Each incoming packet gets the key (command << 8) | first payload byte. That key
 * completes any waiter in the WaitQueue, and the packet is then passed to the subscribers of that
 * key. Callers submit a key before sending so an early reply is not lost, then either block
 * (queue, getMcuVersion) or get the reply later on the main thread (queueAsync). init must run
 * first, because mcuProtocol and communicationService are null until then.
 */
package com.galmero.mcu;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.galmero.common.WaitQueue;
import com.galmero.parcel.McuProtocolPacket;
import com.galmero.services.ICommDataCallback;
import com.galmero.services.ICommunicationService;

import java.util.ArrayList;

public class MCUProtocolHelper extends ICommDataCallback.Stub{
    private static final String TAG = "McuSyncHelper";

    /**
     * Shared instance created when the class loads; init must still be called on it.
     */
    static MCUProtocolHelper instance = new MCUProtocolHelper();

    private ICommunicationService communicationService;
    private final WaitQueue<Integer, McuProtocolPacket> waitQueue = new WaitQueue<>();
    MCUProtocol mcuProtocol;

    private final SparseArray<ArrayList<OnCompletion>> subscriber = new SparseArray<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    {
        // Instance initializer that sets the WaitQueue's default timeout before any call can
        // submit.
        waitQueue.setDefaultTimeout(1000);
    }

    public static MCUProtocolHelper getInstance() {
        return instance;
    }

    public MCUProtocolHelper() {
    }

    @Override
    public void commDataCallback(McuProtocolPacket packet) {
        if(packet == null) return;

        // Empty packets have no sub-code byte and are ignored.
        if(packet.length() >= 1) {
            // Example: command 0xEE with first byte 0x00 gives 0xEE00, the key getMcuVersion waits
            // on.
            final int key = (packet.command() & 0xFF) << 8 | packet.getUByte(0);

            waitQueue.notifyComplete(key, packet);
            // Subscribers run on the delivering thread while the lock is held, after the waiter
            // has been notified.
            synchronized (subscriber) {
                ArrayList<OnCompletion> completions = subscriber.get(key);
                if(completions != null) {
                    for(OnCompletion c : completions) {
                        c.onCompletion(packet);
                    }
                }
            }
        }


    }

    /**
     * 对mcu 同步调用
     *
     * @return 同步失败返回*unknown*
     */
    public String getMcuVersion() {
        Object receipt = waitQueue.submit(0xEE00);
        mcuProtocol.queryMCUSW_Version();
        McuProtocolPacket packet = waitQueue.waitResult(receipt);
        // null means no matching reply came back.
        if (packet == null)

            return "unknown";
        return new String(packet.slice(1, packet.length() - 1));
    }

    public void init(ICommunicationService communicationService) {
        this.communicationService = communicationService;
        mcuProtocol = new MCUProtocol(communicationService);
        try {
            this.communicationService.registerCommDataCallback(this);
        } catch (RemoteException e) {
            Log.d(TAG, "setCommunicationService", e);
        }
    }

    public static interface  OnCompletion {
        void onCompletion(McuProtocolPacket packet);
    }

    public void queue(Runnable runable, int key, OnCompletion completion) {
        Object receipt = waitQueue.submit(key);
        // Blocks the calling thread until the reply arrives or the wait times out; completion then
        // runs on that same thread with whatever waitResult returned.
        runable.run();
        completion.onCompletion(waitQueue.waitResult(receipt));
    }

    public void queueAsync(Runnable runable, int key, final OnCompletion callback) {
        // The callback is registered before the command runs so a fast reply still reaches it, and
        // the result is posted to the main looper.
        waitQueue.asyncCallback(key, new WaitQueue.CompletionCallback() {
            @Override
            public void completion(Object waitKey, Object result) {

                final McuProtocolPacket packet = (McuProtocolPacket) result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompletion(packet);
                    }
                });
            }
        });

        runable.run();
    }

    public void quque(byte[] command, OnCompletion completion) {
        if (command.length < 2) {
            throw new IllegalArgumentException("command.length must > 2");
        }
        // The key comes from the first two bytes; for example, {0xEE, 0x01, 0x00} waits on 0xEE01.
        final int key = (command[0] & 0xFF) << 8 | (command[1] & 0xFF);
        queue(new Runnable() {
            @Override
            public void run() {
                try {
                    communicationService.write(command);
                } catch (RemoteException e) {
                    Log.e(TAG, "quque", e);
                }
            }
        }, key, completion);
    }

    public void ququeAsync(byte[] command, OnCompletion completion) {
        if (command.length < 2) {
            throw new IllegalArgumentException("command.length must > 2");
        }
        final int key = (command[0] & 0xFF) << 8 | (command[1] & 0xFF);
        queueAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    communicationService.write(command);
                } catch (RemoteException e) {
                    Log.e(TAG, "ququeAsync", e);
                }
            }
        }, key, completion);
    }

    public void subscribe(int commandKey, OnCompletion completion) {
        synchronized (subscriber) {
            ArrayList<OnCompletion> completions = subscriber.get(commandKey);
            if(completions == null) {
                completions = new ArrayList<>();
                subscriber.put(commandKey, completions);
            }

            // A completion added twice is called twice; unsubscribe removes one occurrence, and
            // lists that become empty stay in the map.
            completions.add(completion);
        }
    }

    public void unsubscribe(int commandKey, OnCompletion completion) {
        synchronized (subscriber) {
            ArrayList<OnCompletion> completions = subscriber.get(commandKey);
            if(completions != null) {
                completions.remove(completion);
            }
        }
    }


}
