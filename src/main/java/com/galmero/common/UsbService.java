/*
 * Reads and switches the USB mode through a hardware service fetched by name from the droid
 * service. The two mode strings are wrapped in boolean queries and setters. getUsbService builds
 * one cached instance on the first successful lookup. A RemoteException is printed and becomes
 * false for the queries or a no-op for the setters.
 */
package com.galmero.common;

import android.content.Context;
import android.os.RemoteException;

import com.galmero.services.IDroidService;
import com.galmero.services.IHardwareService;

public class UsbService {
	public static final String USB_DEVICE = "device";
	public static final String USB_HOST = "host";
	
	private static UsbService instance_;
	
	/**
	 * Returns null without caching when the droid service is missing, when the "Hardware" lookup
	 * yields null, or when the lookup throws, so a later call tries again.
	 */
	public static UsbService getUsbService(Context context) {
    	if (instance_ != null) {
    		return instance_;
    	}
    	IDroidService droidService = ServiceManager.getDroidService();
    	if (droidService == null) return null;
        try {
            IHardwareService hardwareService= IHardwareService.Stub.asInterface(
                    droidService.getService("Hardware"));
            if (hardwareService != null) {
            	instance_ = new UsbService(hardwareService);
                return instance_;
            }
        } catch (RemoteException  e) {
        	e.printStackTrace();
        }
        return null;
    }
	IHardwareService hardwareService; 
	
	
	UsbService(IHardwareService hardwareService) {
		this.hardwareService = hardwareService;
	}
	
	public boolean isDeviceMode() {
		try {
			// Calling equals on the constant means a null mode gives false instead of throwing.
			return USB_DEVICE.equals(hardwareService.getUsbMode());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isHostMode() {
		try {
			return USB_HOST.equals(hardwareService.getUsbMode()); 
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void setDeviceMode() {
		try {
			hardwareService.setUsbMode(USB_DEVICE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void setHostMode() {
		try {
			hardwareService.setUsbMode(USB_HOST);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
