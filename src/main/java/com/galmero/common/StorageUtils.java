/*
 * Lazily looks up the remote hardware service through ServiceManager, caches it in a static field,
 * and exposes its storage paths plus writability checks and File builders based on them.
 */
package com.galmero.common;

import android.os.RemoteException;

import com.galmero.services.IDroidService;
import com.galmero.services.IHardwareService;

import java.io.File;

/**
 * Static helpers that get storage paths from the "Hardware" remote service. Each getter returns
 * null if the service is unavailable or the remote call throws RemoteException.
 */
public class StorageUtils {
    /**
     * Cached after the first successful lookup and never cleared, so later calls reuse the same
     * binder proxy.
     */
    static IHardwareService hardwareService;

    public static String getExternalSDCard() {
        String path = null;
        try {
            IHardwareService service = getHardwareService();
            if (service != null)
                path = service.getExternalSDCardPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Not cached while the lookup fails or throws, so the next call tries again.
     */
    private static IHardwareService getHardwareService() {
        if (hardwareService!=null){
            return  hardwareService;
        }
        IDroidService dService = ServiceManager.getDroidService();
        if (dService == null) return null;
        try {
            hardwareService = IHardwareService.Stub.asInterface(dService.getService("Hardware"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hardwareService;
    }

    public static String getSDCard() {
        String path = null;
        try {
            IHardwareService service = getHardwareService();
            if (service != null)
                path = service.getInternalSDCardPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static String getUsbStorage() {
        String path = null;
        try {
            IHardwareService service = getHardwareService();
            if (service != null)
                path = service.getUsbStoragePath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static boolean isExternalExist() {
        if (FilePath.canWrite(getExternalSDCard())) {
            return true;
        }
        return false;
    }

    public static boolean isUsbStorageExist() {
        return FilePath.canWrite(getUsbStorage());
    }

    /**
     * If the path lookup returns null, new File(null, path) behaves like new File(path), giving a
     * relative path rather than one on the card.
     */
    public static File makeExternalSDFile(String path) {
        String externalSDCard = getExternalSDCard();
        return new File(externalSDCard, path);
    }

    public static File makeUsbStorageFile(String path) {
        String usbStorage = getUsbStorage();
        return new File(usbStorage, path);
    }
}
