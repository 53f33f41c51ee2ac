package com.velnedor.car.Request;

import com.velnedor.car.entity.DeviceInfoBean;

/**
 * One station's prices for one oil number, seen from a position.
 */
public class StationInfoRequest {
    private final DeviceInfoBean deviceInfo;
    private final int id;
    private final double latitude;
    private final double longitude;
    private final String oilNo;

    public StationInfoRequest(DeviceInfoBean deviceInfo, int id, double latitude, double longitude,
            String oilNo) {
        this.deviceInfo = deviceInfo;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.oilNo = oilNo;
    }
}
