/*
 * Represents a key input event made of a code, an action constant, a source constant, a timestamp,
 * a handle counter, a hold time and two extra key fields. New events come from makeEvent, which
 * stamps the current uptime. clone copies every field onto such an event. writeToParcel and
 * readFromParcel move the same fields in one shared order, with action and source narrowed to
 * single bytes.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.galmero.common.KeyCodes;

public class KeyEvent implements Parcelable {
    public static final int ACTION_DOWN = 0x01;
    public static final int ACTION_MOVE = 0x02;
    public static final int ACTION_UP = 0x03;
    public static final int ACTION_CANCEL = 0x04;
    public static final int ACTION_HOLD = 0x05;

    public static final int FROM_SW = 0x01;

    public static final int FROM_TOUCH = 0x02;

    public static final int FROM_PANEL = 0x03;

    public static final int LongPressThreshold = 400;
    public static final int LongPressInterval = 50;
    
    private int code;
    private int action;
    private int from;

    private long timestamp;
    /**
     * Starts at 0 in makeEvent and changes only through addHandleCount, resetHandleCount, clone
     * and the parcel.
     */
    private int handleCount;
    /**
     * 多长时间长按下
     */
    private int holdTime;
    
    private int modelKey;
    private String stringKey;

    private KeyEvent() {
    }

    private KeyEvent(Parcel in) 
    {
        readFromParcel(in); 
    }

    public int action() {
        return action;
    }

    /**
     * Keeps only the low eight bits of action, e.g. 0x0103 gives 0x03, which is ACTION_UP.
     */
    public int actionMasked() {
        return action & 0x000000FF;
    }


    public void addHandleCount() {
        handleCount++;
    }

    @Override
    public KeyEvent clone() {
        // makeEvent stamps a new time, which is then overwritten with the original's.
        KeyEvent ke = makeEvent(code, action);
        ke.setTimestamp(timestamp);
        ke.setFrom(from);
        ke.setHoldTime(holdTime);
        // handleCount, modelKey and stringKey are copied straight into the fields, and the clone
        // shares the same stringKey String.
        ke.handleCount = handleCount;
        ke.modelKey = modelKey;
        ke.stringKey = stringKey;
        return ke;
    }

    public int code() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int from() {
        return from;
    }

    public int getHandleCount() {
        return handleCount;
    }

    public int getModelKey() {
        return modelKey;
    }

    public String getStringKey() {
        return stringKey;
    }
    
    public long getTimestamp() {
        return timestamp;
    }

    public int holdTime() {
        return holdTime;
    }

    protected void readFromParcel(Parcel in) {
        code = in.readInt();
        // action and from were written as single bytes, so readByte sign-extends them: an action
        // above 127 comes back negative, e.g. 0x0183 is written as 0x83 and read as -125.
        action = in.readByte();
        timestamp = in.readLong();
        handleCount = in.readInt();
        from = in.readByte();
        holdTime = in.readInt();
        modelKey = in.readInt();
        stringKey = in.readString();
    }

    public void resetHandleCount() {
        handleCount = 0;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHoldTime(int ms) {
        holdTime = ms;
    }

    public void setModelKey(int modelKey) {
        this.modelKey = modelKey;
    }
    
    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append("{code:")
                .append(KeyCodes.getName(code))
                .append(",action:");

        // An action outside the five constants, including any negative value read from a parcel,
        // prints nothing after "action:".
        switch (action) {
            case ACTION_DOWN:
                sb.append("down");
                break;
            case ACTION_UP:
                sb.append("up");
                break;
            case ACTION_MOVE:
                sb.append("move");
                break;
            case ACTION_CANCEL:
                sb.append("cancel");
                break;
            case ACTION_HOLD:
                sb.append("hold");
                break;
        }
        sb.append(",timestamp:")
                .append(timestamp)
                .append(",handle_count:")
                .append(handleCount)
                .append(",hold_time:")
                .append(holdTime)
                .append(",modelKey:")
                .append(modelKey)
                .append(",strKey:")
                .append(getStringKey())
                .append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        // Only the low byte of action and from is kept, so action() on the receiver can differ
        // from the sender's while actionMasked() still matches, e.g. 0x0183 and -125 both mask to
        // 0x83.
        out.writeByte((byte)action);
        out.writeLong(timestamp);
        out.writeInt(handleCount);
        out.writeByte((byte)from);
        out.writeInt(holdTime);
        out.writeInt(modelKey);
        out.writeString(stringKey);
    }

    public static final Parcelable.Creator<KeyEvent> CREATOR = new Parcelable.Creator<KeyEvent>() {
        @Override
        public KeyEvent createFromParcel(Parcel in) {
            return new KeyEvent(in);
        }

        @Override
        public KeyEvent[] newArray(int size) {
            return new KeyEvent[size];
        }
    };

    /**
     * 构造KeyEvent
     */
    public static KeyEvent makeEvent(int code, int action) {
        KeyEvent event = new KeyEvent();
        event.code = code;
        event.action = action;
        // uptimeMillis counts milliseconds since boot, not counting deep sleep, so timestamps
        // compare only within one boot and not with wall-clock time.
        event.timestamp = SystemClock.uptimeMillis();
        event.handleCount = 0;
        return event;
    }
}
