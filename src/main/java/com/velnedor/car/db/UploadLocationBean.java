/*
 * Mutable record for one upload of vehicle data: a device serial, a channel code, a creation time
 * in seconds, mileage and oil readings, a status code and a list of LocationBean points. The
 * constructor and field initialisers fill defaults, so only the readings and the point list need
 * setting before use. Every other member is a plain getter or setter with no checks.
 */
package com.velnedor.car.db;

import android.os.Build;

import com.velnedor.car.entity.LocationBean;

import java.util.List;

public final class UploadLocationBean {
    private int id;
    private String deviceSN;
    private String channelCode;

    // Unix time in seconds
    private long timeStamp = System.currentTimeMillis() / 1000;
    /**
     * Starts as an empty string rather than null, so readers can use it without a null check.
     */
    private String cid = "";
    private float canDriverMileage;
    private float mileage;
    private float oilVolume;
    private int status;
    /**
     * Stays null until setDisplacementList is called; the setter keeps the caller's list itself.
     */
    private List<LocationBean> displacementList;


    public UploadLocationBean() {
       // Defaults the device serial to the platform's Build.SERIAL, and the channel code to an
       // empty string rather than null.
       deviceSN = Build.SERIAL;
       channelCode = "";
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getDeviceSN() {
        return this.deviceSN;
    }

    public final void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final String getCid() {
        return this.cid;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final float getCanDriverMileage() {
        return this.canDriverMileage;
    }

    public final void setCanDriverMileage(float canDriverMileage) {
        this.canDriverMileage = canDriverMileage;
    }

    public final float getMileage() {
        return this.mileage;
    }

    public final void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public final float getOilVolume() {
        return this.oilVolume;
    }

    public final void setOilVolume(float oilVolume) {
        this.oilVolume = oilVolume;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final List<LocationBean> getDisplacementList() {
        return this.displacementList;
    }

    public final void setDisplacementList(List<LocationBean> displacementList) {
        this.displacementList = displacementList;
    }


}
