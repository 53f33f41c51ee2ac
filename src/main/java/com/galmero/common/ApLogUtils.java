/*
 * Exports log files to the first writable storage root it finds. copyApLogToUsbStorage probes
 * fixed mount points in priority order, recreates an aplogs folder there and writes a header file
 * with the current time and hardware name. It then copies the log directory through a root shell
 * command, and success is that command's zero exit status.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ApLog Utils
 */
public class ApLogUtils {

    /**
     * <br> copy apLogs to usbStorage
     */
    public static boolean copyApLogToUsbStorage(Context context) {
        // Earlier roots win: a writable USB disk path is chosen over the SD card paths, and if
        // none is writable the method returns false without copying.
        String dstPath = null;

        if (dirCanWrite("/mnt/usb_storage/USB_DISK0/udisk0/")) {
            dstPath = "/mnt/usb_storage/USB_DISK0/udisk0/aplogs/";
        }else if (dirCanWrite("/mnt/usb_storage/")) {
            dstPath = "/mnt/usb_storage/aplogs/";
        } else if (dirCanWrite("/mnt/media_rw/usbotg/")) {
            dstPath = "/mnt/media_rw/usbotg/aplogs/";
        } else if (dirCanWrite("/mnt/external_sd/")) {
            dstPath = "/mnt/external_sd/aplogs/";
        } else if (dirCanWrite("/mnt/sdcard2/")) {
            dstPath = "/mnt/sdcard2/aplogs/";
        }else if(dirCanWrite("/mnt/sdcard/")){
            dstPath = "/mnt/sdcard/aplogs/";
        }
        else {
            Log.d(TAG, "copyApLogToUsbStorage "  + "USB STORAGE NOT FOUND");
            return false;
        }
        Log.e(TAG,"copyApLogToUsbStorage");
        File dir = new File(dstPath);
        // An existing folder is removed through the root shell helper, and mkdirs then recreates
        // it empty.
        if(dir.exists()){//如果目标文档存在，先删除旧的
            ReglinkNativeService.getInstance().su("rm -rf "+dstPath);
        }
        dir.mkdirs();

        String conn = "时间     "
                + new SimpleDateFormat("yyyy年MM月dd日" + "    HH时mm分ss秒")
                        .format(new Date()) + "\nHardware     " + Build.HARDWARE;
        String path = dstPath + "aplog_.txt";
        // A failed header write is only logged; the copy still runs and decides the return value.
        try (FileWriter fw = new FileWriter(path)) {
            fw.write(conn);
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return ReglinkNativeService.getInstance().su("cp -r /data/logs/aplogs/* "+dstPath)==0;
    }

    /**
     * True only when the path exists and this process can write to it.
     */
    private static boolean dirCanWrite(String dstPath) {
        File dir = new File(dstPath);
        if (dir.exists()) {
            if(dir.canWrite()){
                return true;
            }
        }
        return false ;
    }

    private static final String TAG = "ApLogUtils" ;
}
