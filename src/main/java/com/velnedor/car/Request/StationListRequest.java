package com.velnedor.car.Request;

import com.velnedor.car.entity.DeviceInfoBean;

/**
 * Stations that sell one oil type near a position, one page at a time.
 */
public class StationListRequest {
    private final double latitude;
    private final double longitude;
    private final String type;
    private final int page;
    private final int size;
    private final DeviceInfoBean deviceInfo;

    public StationListRequest(double latitude, double longitude, String type, int page, int size,
            DeviceInfoBean deviceInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.page = page;
        this.size = size;
        this.deviceInfo = deviceInfo;
    }
}
