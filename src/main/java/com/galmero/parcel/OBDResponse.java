/*
 * Holds the outcome of one OBD request: an error type (ErrorNoError, ErrorTimeout or ErrorNRC), an
 * NRC value, the mode byte, and the response bytes kept in the buffer inherited from RlBuffer.
 * getPid reads the pid from the start of those bytes, one or two bytes wide depending on the flag
 * the caller passes. The Parcel order is errorType, nrcError, mode, then the byte array.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.BinaryUtil;
import com.galmero.common.Format;

public class OBDResponse extends RlBuffer implements Parcelable {
    public static final int ErrorNoError = 0;
    public static final int ErrorTimeout = 1;
    public static final int ErrorNRC = 2;
    private int errorType = 0;
    private int nrcError = 0;
    private byte mode = (byte) 0xff;
    public OBDResponse() {
    }
    private OBDResponse(Parcel source) {
        readFromParcel(source);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public int getErrorType() {
        return errorType;
    }
    public byte getMode() {
        return mode;
    }
    public int getNrcError() {
        return nrcError;
    }
    /**
     * Reads bytes directly, so response data must be set first. Without extended mode the first
     * byte is read unsigned, e.g. 0x8C gives 140. With extended mode the first two bytes go
     * through BinaryUtil.readUShortBE.
     */
    public int getPid(boolean extendMode) {
        if (extendMode) {
            return BinaryUtil.readUShortBE(bytes, 0);
        } else {
            return bytes[0] & 0xff;
        }
    }
    public void readFromParcel(Parcel source) {
        errorType   = source.readInt();
        nrcError    = source.readInt();
        mode        = source.readByte();
        bytes       = source.createByteArray();
    }
    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }
    public void setMode(byte mode) {
        this.mode = mode;
    }
    public void setNrcError(int nrcError) {
        this.nrcError = nrcError;
    }
    public void setRespData(byte[] respData) {
        initBytes(respData);
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append('{');
        // Data is printed only on success. An error type other than the two named cases prints
        // "error:" with nothing after it.
        if (getErrorType() != ErrorNoError) {
            sb.append("error:");
            switch (getErrorType()) {
                case ErrorNRC:
                    sb.append("NRC(").append(getNrcError()).append(")");
                    break;

                case ErrorTimeout:
                    sb.append("Timeout");
                    break;
            }
            // getMode() is a signed byte widened to int, so the default 0xff prints as ffffffff
            // while 0x41 prints as 41.
            sb.append(",mode:").append(Integer.toHexString(getMode()));
        } else {
            sb.append("mode:").append(Integer.toHexString(getMode())).append(",data:").append(Format.hexFormat(bytes));
        }
        sb.append("}");
        return sb.toString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorType);
        dest.writeInt(nrcError);
        dest.writeByte(mode);
        dest.writeByteArray(bytes);
    }
    public static final Creator<OBDResponse> CREATOR = new Creator<OBDResponse>() {
        public OBDResponse createFromParcel(Parcel source) {
            return new OBDResponse(source);
        }
        public OBDResponse[] newArray(int size) {
            return new OBDResponse[size];
        }
    };
}
