/*
 * Stand-in for the head unit's hardware service (IHardwareService, the hub's "Hardware"
 * sub-service): it reports the storage folders it is given as the internal SD card, the external
 * SD card and the USB disk, and keeps the USB OTG mode ("device" or "host") that is set, starting
 * as "device". On the device, setting the mode switches the port.
 */
package com.galmero.stub;

import com.galmero.services.IHardwareService;

public class StandInHardwareService extends IHardwareService.Stub {
    private final String internalSd, externalSd, usb;
    private volatile String usbMode = "device";

    public StandInHardwareService(String internalSd, String externalSd, String usb) {
        this.internalSd = internalSd;
        this.externalSd = externalSd;
        this.usb = usb;
    }

    @Override
    public String getExternalSDCardPath() {
        return externalSd;
    }

    @Override
    public String getInternalSDCardPath() {
        return internalSd;
    }

    @Override
    public String getUsbStoragePath() {
        return usb;
    }

    @Override
    public String getUsbMode() {
        return usbMode;
    }

    @Override
    public void setUsbMode(String mode) {
        if (!"device".equals(mode) && !"host".equals(mode)) throw new IllegalArgumentException(mode);
        usbMode = mode;
    }
}
