/*
 * Application class that installs multidex as soon as the base context attaches, then starts Umeng
 * analytics on a phone device type with a key from CipherClient and automatic page collection.
 */
package com.ixvimex.galaxys10.utilities

import android.content.Context

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import net.idik.lib.cipher.so.CipherClient

class MyApplication: MultiDexApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The key comes from CipherClient.um() rather than a literal, and "new" is passed as the
        // channel name.
        UMConfigure.init(this, CipherClient.um(),"new",UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

}
