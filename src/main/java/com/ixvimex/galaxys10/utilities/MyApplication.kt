package com.ixvimex.galaxys10.utilities

import android.content.Context

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import h.s.a
import h.s.b

import net.idik.lib.cipher.so.CipherClient

class MyApplication: b() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        a.f(this)
    }

    override fun onCreate() {
        super.onCreate()
        UMConfigure.init(this, CipherClient.um(),"new",UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

}
