/*
 * Stand-in for the head unit's message bus, the "Message" sub-service of "reglink.droid"
 * (IMessageService). Each registered callback gets a client; a message goes to every client that
 * subscribed to its what, or to any. sendMessage and the delayed forms deliver on the main
 * looper, as later binder calls; sendMessageSync delivers before it returns.
 */
package com.galmero.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInMessageService extends IMessageService.Stub {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    private static class Client extends IMessageClient.Stub {
        final IMessageCallback callback;
        final Set<Integer> whats = new HashSet<>();
        volatile String id;
        volatile boolean any;

        Client(IMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        @Override
        public synchronized void subscribe(int[] whats) {
            for (int w : whats) this.whats.add(w);
        }

        @Override
        public void subscribeAny(boolean any) {
            this.any = any;
        }

        synchronized boolean wants(int what) {
            return any || whats.contains(what);
        }
    }

    /** The ids of the registered clients, in order of registration. */
    public List<String> clientIds() {
        List<String> ids = new ArrayList<>();
        for (Client c : clients) ids.add(c.id);
        return ids;
    }

    @Override
    public IMessageClient registerCallback(IMessageCallback callback) {
        Client client = new Client(callback);
        clients.add(client);
        return client;
    }

    @Override
    public void unregisterCallback(IMessageCallback callback) {
        for (Client c : clients) {
            if (c.callback.asBinder() == callback.asBinder()) clients.remove(c);
        }
    }

    @Override
    public void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    @Override
    public void sendEmptyMessage(int what) {
        sendMessageDelayed(Message.obtain(what), 0);
    }

    @Override
    public void sendEmptyMessageDelayed(int what, int delayMillis) {
        sendMessageDelayed(Message.obtain(what), delayMillis);
    }

    @Override
    public void sendMessageDelayed(Message msg, int delayMillis) {
        handler.postDelayed(() -> sendMessageSync(msg), delayMillis);
    }

    /** A client whose callback is gone is dropped. */
    @Override
    public void sendMessageSync(Message msg) {
        msg.mutable().setWhen(System.currentTimeMillis());
        for (Client c : clients) {
            if (!c.wants(msg.what())) continue;
            try {
                c.callback.handleMessage(msg);
            } catch (RemoteException e) {
                clients.remove(c);
            }
        }
    }
}
