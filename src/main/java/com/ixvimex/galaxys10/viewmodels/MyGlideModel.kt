/*
 * Glide module that replaces the default disk cache with a size-limited DiskLruCache in the
 * app-specific external pictures directory.
 */
package com.ixvimex.galaxys10.viewmodels

import android.content.Context
import android.os.Environment

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModel: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The product is 1,073,741,824, which still fits in an Int, and it is widened to Long only
        // when passed to the factory.
        val diskCacheSizeBytes = 1024 * 1024 * 1024
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
        // 1 GB disk cache in the app's external pictures folder
        builder.setDiskCache(DiskLruCacheFactory(path, diskCacheSizeBytes.toLong()))
    }
}
