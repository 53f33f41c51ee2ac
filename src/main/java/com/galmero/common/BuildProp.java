/*
 * Loads key-value pairs once from a properties file opened through the native service. Lookups are
 * served from that table by static methods that share one lazily created instance.
 */
package com.galmero.common;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * Reads properties from /system/bin/reglink_build.prop.
 */
public class BuildProp {
  private Properties properties;

  /**
   * Loads the file once. Without the native service or on IOException the table stays empty, so
   * getString returns the caller's default for every key.
   */
  private BuildProp() {
    properties = new Properties();
    ParcelFileDescriptor pfd = null;
    try {
      // The file is opened read-only by absolute path. The descriptor is closed in the finally
      // block whether or not loading succeeded.
      pfd = ReglinkNativeService.getInstance().open("/system/bin/reglink_build.prop", Fcntl.O_RDONLY, 0);
      if (pfd != null) {
        FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
        properties.load(fis);
        fis.close();
      }
    } catch (IOException e) {
      Log.e(TAG, e.toString());
    } finally {
      if (pfd != null) {
        try {
          pfd.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void dump(PrintWriter pw) {
    getInstance().properties.list(pw);
  }

  private static BuildProp getInstance() {
    // The first call to dump or getString triggers the file read. Later calls reuse the same
    // table, so edits to the file after that are not seen.
    if (instance_ == null) {
      instance_ = new BuildProp();
    }
    return instance_;
  }

  public static String getString(String key, String defaultValue) {
    return getInstance().getString_(key, defaultValue);
  }

  private String getString_(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  private static final String TAG = "BuildProp";
  private static BuildProp instance_ = null;
}
