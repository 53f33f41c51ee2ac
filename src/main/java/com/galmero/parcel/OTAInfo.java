/*
 * Describes one OTA update package (version number and name, description, build and publish times,
 * importance, file size, download URL) together with its local state: whether a copy is present,
 * whether it has been verified, and its local path. It is a plain Parcelable holder. CREATOR
 * builds instances through the protected Parcel constructor, which reads the fields in the order
 * writeToParcel writes them. The class also declares an extra key, request command codes from
 * 0x2711 to 0x2716, and response codes from 0x2775 to 0x2777.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAInfo implements Parcelable {
    private int version;
    private String versionName;
    private String desc;
    /**
     * Stored and parcelled exactly as given; this class applies no unit or time conversion to
     * buildDate, publishTime or fileSize.
     */
    private long buildDate;
    private int important;
    private long publishTime;
    private long fileSize;
    private String downloadUrl;
    private boolean localAvailable;
    private boolean verified;
    private String localPath;

    public static final String EXTRA_OTA_INFO = "ota_info";

    public static final int CMD_REQ_CHECK_UPDATE = 0x2711;
    public static final int CMD_REQ_GET_OTA_INFO = 0x2712;
    public static final int CMD_REQ_DOWNLOAD = 0x2713;
    public static final int CMD_REQ_INSTALL = 0x2714;
    public static final int CMD_REQ_REGISTER = 0x2715;
    public static final int CMD_REQ_UNREGISTER = 0x2716;
    public static final int CMD_RESP_OTA_INFO = 0x2775;
    public static final int CMD_RESP_DOWNLOAD_PROGRESS = 0x2776;
    public static final int CMD_RESP_VERIFY_STATUS = 0x2777;

    public OTAInfo() {
    }

    /**
     * Field order here must mirror writeToParcel exactly. Parcel keeps no field names, so swapping
     * two reads of the same type, such as buildDate and publishTime, would silently exchange their
     * values.
     */
    protected OTAInfo(Parcel in) {
        version = in.readInt();
        versionName = in.readString();
        desc = in.readString();
        buildDate = in.readLong();
        important = in.readInt();
        publishTime = in.readLong();
        fileSize = in.readLong();
        downloadUrl = in.readString();
        localAvailable = in.readByte() != 0;
        verified = in.readByte() != 0;
        localPath = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR; the framework uses it to rebuild
     * single instances and typed arrays.
     */
    public static final Creator<OTAInfo> CREATOR = new Creator<OTAInfo>() {
        @Override
        public OTAInfo createFromParcel(Parcel in) {
            return new OTAInfo(in);
        }

        @Override
        public OTAInfo[] newArray(int size) {
            return new OTAInfo[size];
        }
    };

    public long getBuildDate() {
        return buildDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getImportant() {
        return important;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isLocalAvailable() {
        return localAvailable;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setBuildDate(long buildDate) {
        this.buildDate = buildDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setLocalAvailable(boolean localAvailable) {
        this.localAvailable = localAvailable;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(versionName);
        dest.writeString(desc);
        dest.writeLong(buildDate);
        dest.writeInt(important);
        dest.writeLong(publishTime);
        dest.writeLong(fileSize);
        dest.writeString(downloadUrl);
        // Each boolean becomes a single byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte((byte) (localAvailable ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        // localPath is written last, so any new field added after it must also be read after
        // localPath in the Parcel constructor.
        dest.writeString(localPath);
    }
}
