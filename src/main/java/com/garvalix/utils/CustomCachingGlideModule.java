/*
 * Glide module that replaces Glide's default disk cache with one in the app's internal cache
 * directory, capped at 50,000,000 bytes, and registers no extra components.
 */
package com.garvalix.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * Set Glide Image Cache
 */
public class CustomCachingGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here
        int cacheSize50MegaBytes = 50000000;
        Environment.getDownloadCacheDirectory().getPath();
        // The size is in bytes, so 50,000,000 is decimal megabytes, about 47.7 MiB.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(
                context, cacheSize50MegaBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }
 }
