/*
 * Wraps a byte array and reads unsigned bytes, 16-bit and 32-bit values at given offsets, checking
 * each range first and using big-endian order unless setLittleEndian is called. Subclasses fill
 * the array through initBytes, which reuses the existing array when it is large enough, so cap and
 * copy can cover more bytes than the last data copied in.
 */
package com.galmero.parcel;

import com.galmero.common.BinaryUtil;
import com.galmero.common.ByteArrayHelper;

public class RlBuffer {
    protected byte[] bytes;

    private boolean bigEndian = true;

    /**
     * Every read and slice passes through here with its end computed as offset plus length.
     */
    private void checkBounds(int offset, int len){
        ByteArrayHelper.checkStartAndEnd(bytes, offset, offset + len);
    }

    public void allocate(int capacity){
        // Grows only when too small; a reused array keeps its old bytes beyond the newly copied
        // length.
        if(bytes == null || bytes.length < capacity)
            bytes = new byte[capacity];
    }

    public int cap(){
        return bytes == null ? 0 : bytes.length;
    }

    public byte[] copy(){
        return bytes == null ? null : slice(0, bytes.length);
    }

    public int getSignedByte(int index) {
        checkBounds(index, 1);
        return bytes[index];
    }

    public int getUByte(int index) {
        checkBounds(index, 1);
        // Masking turns a stored -1 into 255.
        return bytes[index] & 0xFF;
    }

    public long getUInt(int index){
        checkBounds(index, 4);
        if(bigEndian)
            return BinaryUtil.readUIntBE(bytes, index);
        else
            return BinaryUtil.readUIntLE(bytes, index);
    }

    public int getUShort(int index){
        checkBounds(index, 2);
        if(bigEndian)
            return BinaryUtil.readUShortBE(bytes, index);
        else
            return BinaryUtil.readUShortLE(bytes, index);
    }

    protected void initBytes(byte []source){
        initBytes(source, 0, source.length);
    }

    protected void initBytes(byte []source, int offset, int len){
        allocate(len);
        ByteArrayHelper.bytesCopy(source, offset, bytes, 0 ,len);
    }

    public boolean isBigEndian(){
        return this.bigEndian;
    }

    public boolean isLittleEndian(){
        return !isBigEndian();
    }

    public void setBigEndian(){
        this.bigEndian = true;
    }

    public void setLittleEndian(){
        this.bigEndian = false;
    }

    /**
     * Returns null when nothing was allocated, otherwise a new array of len bytes that does not
     * share storage with the buffer.
     */
    public byte[] slice(int index, int len){
        if(bytes == null)
            return null;

        checkBounds(index, len);

        byte[] copy = new byte[len];

        ByteArrayHelper.bytesCopy(bytes, index, copy, 0, len);

        return copy;
    }
}
