/*
 * Describes one configuration entry, made of an internal name, a display name, a hidden flag and
 * an optional list of capability strings, and moves it across Android parcels. The list is
 * preceded by a 0 or 1 marker, so readFromParcel reads strings only when the writer said a list
 * follows.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConfigurationInfo implements Parcelable {
    private boolean hidden;
    private String configName;
    private String readableName;
    private ArrayList<String> cap;

    public ConfigurationInfo() {
    }

    private ConfigurationInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getCap() {
        return cap;
    }

    public String getConfigName() {
        return configName;
    }

    public String getReadableName() {
        return readableName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void readFromParcel(Parcel in) {
        configName = in.readString();
        readableName = in.readString();
        // The flag travels as an int, and any value other than 1 reads back as false.
        hidden = (in.readInt() == 1);
        // An empty list is written with marker 0, so after a round trip it comes back as null
        // rather than as an empty list.
        if (in.readInt() == 1) {
            // readStringList fills the list passed in, so the list must exist before the call.
            cap = new ArrayList<String>();
            in.readStringList(cap);
        }
    }

    public void setCap(ArrayList<String> cap) {
        this.cap = cap;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setReadableName(String name) {
        this.readableName = name;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(configName);
        out.writeString(readableName);
        out.writeInt(hidden ? 1 : 0);
        if (cap == null || cap.isEmpty()) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeStringList(cap);
        }
    }

    public static final Parcelable.Creator<ConfigurationInfo> CREATOR = new Parcelable.Creator<ConfigurationInfo>() {
        @Override
        public ConfigurationInfo createFromParcel(Parcel in) {
            return new ConfigurationInfo(in);
        }

        @Override
        public ConfigurationInfo[] newArray(int size) {
            return new ConfigurationInfo[size];
        }
    };
}
