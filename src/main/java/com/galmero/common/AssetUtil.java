/*
 * Copies an app asset into a file in the cache dir, in the external files dir, or at any given
 * File. Every copy helper funnels into the five-argument writeAssetToFile, which returns the
 * written file, or null after deleting the partial output on an IOException. Separately,
 * loadDrawableNonCached decodes a drawable resource straight from its raw stream.
 */
package com.galmero.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {
	
	public static Drawable loadDrawableNonCached(Resources res, int resId) {
	    Drawable drawable = null;
	    TypedValue value = new TypedValue();
	    // Passing true resolves references, so value.string holds the resource's file path.
	    // createFromResourceStream then uses that path as the source name.
	    res.getValue(resId, value, true);
	    final String file = value.string.toString();
	    try (InputStream is = res.openRawResource(resId, value)) {
	        drawable = Drawable.createFromResourceStream(res, value, is, file, null);
	    } catch (final Exception e) {
	        // Any exception while opening or decoding the stream is turned into a null result
	        // instead of being thrown.
	        return null;
	    }
	    return drawable;
	 }
    
    public static File writeAssetToCacheFile(Context context, String assetPath, int resId) {
    	// The asset path also serves as the relative destination, so "fonts/a.ttf" is written to
    	// cacheDir/fonts/a.ttf. Parent directories are not created here; if one is missing, the
    	// FileOutputStream fails and the method returns null.
    	return writeAssetToCacheFile(context, assetPath, assetPath, resId);
    }

    public static File writeAssetToCacheFile(Context context, String assetPath, String destPath, int resId) {
    	File cacheDir = context.getCacheDir();
        return writeAssetToFile(context, assetPath, new File(cacheDir, destPath), resId);
    }
    
    public static File writeAssetToSdcardFile(Context context, String assetPath, int resId) {
    	return writeAssetToSdcardFile(context, assetPath, assetPath, resId);
    }
    
    public static File writeAssetToSdcardFile(Context context, String assetPath, String destPath, int resId) {
    	File appDir = context.getExternalFilesDir(null);
        return writeAssetToFile(context, assetPath, new File(appDir, destPath), resId);
    }
    
    public static File writeAssetToFile(Context context, String assetPath, File destFile, int resId) {
    	return writeAssetToFile(context, null, assetPath, destFile, resId);
    }
    
    public static File writeAssetToFile(Context context, AssetManager assetManager, String assetPath, 
    		File destFile, int resId) {
        File f = destFile;
        InputStream in = null;
        OutputStream out = null;
        try {
            // A null assetManager means the context's own assets are used, so context may be null
            // only when an AssetManager is passed in.
            if (assetManager == null) assetManager = context.getAssets();
            in = assetManager.open(assetPath);
            
            out = new FileOutputStream(f);
    		
            byte[] buff = new byte[1024];
            int len;
            // The asset is copied in 1 KB chunks until read reports no more bytes. For example, a
            // 2500-byte asset is written as 1024, 1024 and then 452 bytes.
            while( (len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            
            // Each stream is nulled after a successful close, so if a later close throws, the
            // catch block does not close that stream a second time.
            in.close();
            in = null;
            out.close();
            out = null;
        } catch (IOException e) {
            Log.e("AssetUtil", "could not extract asset", e);
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
            // Deleting the destination keeps a truncated copy from being mistaken for a good one;
            // the method then signals failure by returning null.
            if (f != null) {
                f.delete();
            }
            return null;
        }

        return f;
    }
    
}
