/*
 * Describes one entry of a USB media listing, either a folder or a song, with its list index,
 * title, folder id and song id, and carries it across processes as a Parcelable. readFromParcel
 * reads index, title, folder flag, folderId and songId in the order writeToParcel writes them, so
 * both must change together.
 */
package com.galmero.parcel.ford;

import android.os.Parcel;
import android.os.Parcelable;

public class UsbItem implements Parcelable {
    public int folderId;
    public int index;
    public boolean isFolder;
    public int songId;
    public String title;

    public UsbItem() {
    }

    /**
     * Used only by CREATOR; all five fields come from the parcel.
     */
    private UsbItem(Parcel in) {
        readFromParcel(in);
    }

    public int getFolderId() {
        return this.folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isFolder() {
        return this.isFolder;
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public int getSongId() {
        return this.songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        setIndex(in.readInt());
        setTitle(in.readString());
        boolean folder = true;
        // The folder flag travels as an int: exactly 1 means folder, and any other value means not
        // a folder.
        if (in.readInt() != 1) {
            folder = false;
        }
        setFolder(folder);
        setFolderId(in.readInt());
        setSongId(in.readInt());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getIndex());
        dest.writeString(getTitle());
        // Written as int 0 or 1 to match the check in readFromParcel.
        dest.writeInt(isFolder() ? 1 : 0);
        dest.writeInt(getFolderId());
        dest.writeInt(getSongId());
    }

    /**
     * folderId is always printed; folders add isFolder:true and other entries add songId instead,
     * e.g. index:3,folderId:1,title:a,songId:42.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("index:").append(getIndex());
        sb.append(",folderId:").append(getFolderId());
        sb.append(",title:").append(getTitle());
        if (isFolder()) {
            sb.append(",isFolder:").append(isFolder());
        } else {
            sb.append(",songId:").append(getSongId());
        }
        return sb.toString();
    }

    public static final Creator<UsbItem> CREATOR = new Creator<UsbItem>() {
        public UsbItem createFromParcel(Parcel in) {
            return new UsbItem(in);
        }

        public UsbItem[] newArray(int size) {
            return new UsbItem[size];
        }
    };
}
