/*
 * Carries a message between processes: an int code (what), an int parameter and a string
 * parameter, an optional Bundle, the sender's pid and a send time. The obtain factories set what
 * plus one kind of parameter, leaving paramInt at -1 when none is given. sender and when are set
 * only through the Mutable view. Replies travel through the Bundle: setCallback stores a Messenger
 * under "callback", the Message is parcelled across, and respond on the other side sends an
 * android.os.Message back through that Messenger.
 */
package com.galmero.parcel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.common.Broadcast;

public class Message implements Parcelable {
    private int what;
    private int paramInt;
    private String paramString;
    private Bundle bundle;
    private int sender;
    /**
     * 发送消息的时间
     */
    private long when;

    /**
     * Exposes the delivery fields, sender pid and send time, that the ordinary setters leave out.
     * Each setter writes straight into the wrapped Message and returns the Mutable for chaining.
     */
    public static final class Mutable {
        Message message;

        public Mutable(Message message) {
            this.message = message;
        }

        public Mutable setSendPid(int sender) {
            message.sender = sender;
            return this;
        }

        public Mutable setWhen(long when) {
            message.when = when;
            return this;
        }
    }

    public static Message obtain(int what) {
        // -1 stands for "no integer parameter", the same value the String and Bundle factories
        // use.
        return obtain(what, -1);
    }

    public static Message obtain(int what, int paramInt) {
        Message msg = new Message();
        msg.what        = what;
        msg.paramInt    = paramInt;
        msg.bundle      = null;
        return msg;
    }

    public static Message obtain(int what, Bundle bundle) {
        Message msg = new Message();
        msg.what        = what;
        msg.paramInt    = -1;
        msg.paramString = null;
        msg.bundle      = bundle;
        return msg;
    }

    public static Message obtain(int what, String paramString) {
        Message msg     = new Message();
        msg.what        = what;
        msg.paramInt    = -1;
        msg.paramString = paramString;
        msg.bundle      = null;
        return msg;
    }

    public Message() {
    }

    private Message(Parcel source) {
        readFromParcel(source);
    }

    public Bundle bundle() {
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each call wraps this same Message, so changes made through any Mutable show up here.
     */
    public Mutable mutable() {
        return new Mutable(this);
    }

    public int paramInt() {
        return paramInt;
    }

    public String paramString() {
        return paramString;
    }

    /**
     * Field order must match writeToParcel exactly; Parcel stores no names, so a change on only
     * one side shifts every later read.
     */
    public void readFromParcel(Parcel source) {
        what        = source.readInt();
        paramInt    = source.readInt();
        paramString = source.readString();
        bundle      = source.readBundle();
        sender      = source.readInt();
        when        = source.readLong();
    }

    /**
     * Returns true only when the bundle exists, holds a Messenger under "callback", and the send
     * succeeds. A RemoteException is printed and reported as false.
     */
    public boolean respond(android.os.Message msg) {
        Bundle data = bundle;
        if (data == null) {
            return false;
        }
        Messenger messenger = data.getParcelable("callback");
        if (messenger == null) {
            return false;
        } else {
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    public int senderPid() {
        return sender;
    }

    public Message setBundle(Bundle newBundle) {
        bundle = newBundle;
        return this;
    }

    /**
     * Creates the Bundle if it is missing, so a callback can be attached to any message. The new
     * Handler binds to the calling thread's Looper, so the callback runs on that thread, and that
     * thread must have a Looper.
     */
    public void setCallback(Handler.Callback callback) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Messenger messenger = new Messenger(new Handler(callback));
        bundle.putParcelable("callback", messenger);
    }

    public Message setParamInt(int newParamInt) {
        paramInt = newParamInt;
        return this;
    }

    public Message setParamString(String newParamString) {
        paramString = newParamString;
        return this;
    }

    public Message setWhat(int newWhat) {
        what = newWhat;
        return this;
    }

    @Override
    public String toString() {
        // Falls back to the raw what number when Broadcast has no name for it.
        return new StringBuilder()
                .append("[what:")
                .append(Broadcast.getName(what()) != null ? Broadcast
                        .getName(what()) : what).append(",int:")
                .append(paramInt()).append(",string:").append(paramString())
                .append(",bundle:").append(bundle()).append("]").toString();
    }

    public int what() {
        return what;
    }

    public long when() {
        return when;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeInt(paramInt);
        dest.writeString(paramString);
        dest.writeBundle(bundle);
        dest.writeInt(sender);
        dest.writeLong(when);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
