/*
 * Loads an image URL into an ImageView through Glide, fixing the decode size and showing one
 * placeholder resource while loading, on error and for a null URL.
 */
package com.fensario.baselibrary.statusbar;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载（Glide）
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * 加载网络图片；url 为空或加载失败时显示占位图
     *
     * @param cache 是否使用磁盘缓存
     */
    public static void load(Context context, String url, ImageView view, boolean cache,
            int placeholderRes, int width, int height) {
        if (view == null) {
            return;
        }
        // With cache false, DiskCacheStrategy.NONE skips disk reads and writes, but Glide's memory
        // cache still applies.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .fallback(placeholderRes).override(width, height)
                .diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .into(view);
    }
}
