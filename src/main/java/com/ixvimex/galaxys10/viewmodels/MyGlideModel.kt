package com.ixvimex.galaxys10.viewmodels

import android.content.Context
import android.os.Environment

import c.d.a.d
import c.d.a.p.a

class MyGlideModel: a() {
    override fun a(context: Context, builder: d) {
        val diskCacheSizeBytes = 1024 * 1024 * 1024
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
        // 1 GB disk cache in the app's external pictures folder
        builder.h = c.d.a.n.u.d0.d(path, diskCacheSizeBytes.toLong())
    }
}
