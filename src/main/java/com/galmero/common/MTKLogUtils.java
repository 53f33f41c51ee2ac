/*
 * Copies the contents of /sdcard/mtklog to the first writable removable-storage mount, running
 * root shell commands through ReglinkNativeService. The target mtklog folder is deleted and
 * recreated first, so only the fresh copy remains there.
 */
package com.galmero.common;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class MTKLogUtils {
    private static final String TAG = "MtkLogUtils";

    public static boolean copyMtkLogToUsbStorage(Context context){
        String mtkLogToUsbStorageDir = null;
        // The candidates are tried in this fixed order, and the first one that exists and is
        // writable gets an mtklog subfolder.
        if(dirCanWrite("/mnt/usb_storage/USB_DISK0/udisk0/")){
            mtkLogToUsbStorageDir = "/mnt/usb_storage/USB_DISK0/udisk0/mtklog/";
        }else if(dirCanWrite("/mnt/usb_storage/")){
            mtkLogToUsbStorageDir = "/mnt/usb_storage/mtklog/";
        }else if(dirCanWrite("/mnt/media_rw/usbotg/")){
            mtkLogToUsbStorageDir = "/mnt/media_rw/usbotg/mtklog/";
        }else if(dirCanWrite("/mnt/external_sd/")){
            mtkLogToUsbStorageDir = "/mnt/external_sd/mtklog/";
        }else if(dirCanWrite("/mnt/sdcard2/")){
            mtkLogToUsbStorageDir = "/mnt/sdcard2/mtklog/";
        }else if(dirCanWrite("/mnt/sdcard/")){
            mtkLogToUsbStorageDir = "/mnt/sdcard/mtklog/";
        }else{
            Log.d(TAG, "copyMtkLogToUsbStorage USB STORAGE NOT FOUND");
            return false;
        }
        Log.e(TAG, "copyMtkLogToUsbStorage");
        File dir = new File(mtkLogToUsbStorageDir);
        if(dir.exists()){
            ReglinkNativeService.getInstance().su("rm -rf " + mtkLogToUsbStorageDir);
        }
        dir.mkdirs();
        // Success means only that the su copy command exited with code 0; the results of the rm
        // and mkdirs steps are not checked.
        int code = ReglinkNativeService.getInstance().su("cp -r /sdcard/mtklog/* " + mtkLogToUsbStorageDir);
        return code == 0;
    }

    private static boolean dirCanWrite(String dir){
        File dirFile = new File(dir);
        // A path that does not exist counts as not writable.
        return dirFile.exists() && dirFile.canWrite();
    }
}
