/*
 * Caches drawables by resource id in a size-bounded LruCache. A miss loads the drawable through
 * AssetUtil and sets its bounds, each entry is weighed by its estimated bitmap bytes, and the
 * bitmap of a removed entry is recycled.
 */
package com.galmero.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class LruBitmapDrawable extends LruCache<Integer, Drawable> {
    private Resources resources;

    public LruBitmapDrawable(Resources res, int maxSize){
        super(maxSize);
        this.resources = res;
    }

    public void clear()
    {
        evictAll();
    }

    @Override
    protected Drawable create(Integer key) {
        // get() calls this on a miss; a null result is not stored, so get() returns null and tries
        // to load again next time.
        Drawable drawable = AssetUtil.loadDrawableNonCached(resources, key);
        if(drawable != null){
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Drawable oldValue, Drawable newValue) {
        if(oldValue != null && oldValue instanceof BitmapDrawable){
            Bitmap bm = ((BitmapDrawable)oldValue).getBitmap();
            // LruCache calls this on eviction, remove, evictAll and replacement, so a caller still
            // holding the old drawable must not draw it afterwards.
            if(!bm.isRecycled())
                bm.recycle();
        }
    }

    public Drawable getDrawable(int resid){
        return get(resid);
    }

    @Override
    protected int sizeOf(Integer key, Drawable value) {
        if(value != null && value instanceof BitmapDrawable){
            // This assumes 4 bytes per pixel, so a 100x50 bitmap weighs 20000 and maxSize is in
            // bytes for bitmaps; any other drawable weighs 1.
            return value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4;
        }
        return 1;
    }


}
