/*
 * Carries one log entry (a numeric level, a timestamp, a tag and a message) as a Parcelable. The
 * static factories and the public constructor stamp the record with SystemClock.uptimeMillis()
 * when it is created. CREATOR rebuilds a record through the private Parcel constructor, which
 * reads the fields in the order writeToParcel writes them. combineLevelAndTag builds a prefixed
 * label on first use and caches it.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class LogRecord implements Parcelable {
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_PANIC = 5;

    private int level;
    private long time;
    private String tag;
    private String message;

    /**
     * Filled on the first combineLevelAndTag call and never cleared, so it reflects level and tag
     * as they were then.
     */
    private String tagAndLevelString;

    public static LogRecord debug(String tag, String message) {
        return new LogRecord(LEVEL_DEBUG, tag, message);
    }

    public static LogRecord error(String tag, String message) {
        return new LogRecord(LEVEL_ERROR, tag, message);
    }

    public static LogRecord info(String tag, String message) {
        return new LogRecord(LEVEL_INFO, tag, message);
    }

    public static LogRecord warn(String tag, String message) {
        return new LogRecord(LEVEL_WARN, tag, message);
    }

    private LogRecord() {
    }

    public LogRecord(int level, String tag, String message) {
        this.level = level;
        // Milliseconds since boot, not counting deep sleep: this is not wall-clock time, and it
        // starts again from zero after a reboot.
        this.time = SystemClock.uptimeMillis();
        this.tag = tag;
        this.message = message;
    }

    private LogRecord(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Maps the level to a one-letter prefix and appends the tag, e.g. LEVEL_WARN with tag "Net"
     * gives "W/Net". Any other level, LEVEL_PANIC among them, leaves the prefix empty, so the
     * result is just the tag. A null tag is appended as the text "null".
     */
    public String combineLevelAndTag() {
        if (tagAndLevelString != null) {
            return tagAndLevelString;
        }
        tagAndLevelString = "";
        switch (level) {
            case LEVEL_INFO:
                tagAndLevelString = "I/";
                break;
            case LEVEL_DEBUG:
                tagAndLevelString = "D/";
                break;
            case LEVEL_WARN:
                tagAndLevelString = "W/";
                break;
            case LEVEL_ERROR:
                tagAndLevelString = "E/";
                break;
        }
        tagAndLevelString += tag;

        return tagAndLevelString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side alone misaligns every later
     * field.
     */
    private void readFromParcel(Parcel source) {
        level = source.readByte();
        time = source.readLong();
        tag = source.readString();
        message = source.readString();
    }

    @Override
    public String toString() {
        return "{level:" + level + ",tag:" + tag + ",message:" + message + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The level travels as a single byte, so only values from -128 to 127 come back unchanged;
        // levels 1 to 5 fit.
        dest.writeByte((byte) level);
        dest.writeLong(time);
        dest.writeString(tag);
        dest.writeString(message);
    }

    public static final Creator<LogRecord> CREATOR = new Creator<LogRecord>() {
        public LogRecord createFromParcel(Parcel source) {
            return new LogRecord(source);
        }

        public LogRecord[] newArray(int size) {
            return new LogRecord[size];
        }
    };
}
