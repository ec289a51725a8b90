package com.ixvimex.galaxys10

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import catalogue.CatalogueServer
import com.bumptech.glide.Glide
import com.ixvimex.galaxys10.data.AppDatabase
import com.ixvimex.galaxys10.views.MainActivity
import com.umeng.analytics.MobclickAgent
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The catalogue stand-in on a fresh copy of stubs/catalogue-data; the app's addresses point at it. */
class TestCatalogue {
    val data: File = Files.createTempDirectory("catalogue").toFile().also { File("stubs/catalogue-data").copyRecursively(it) }
    val server: CatalogueServer = CatalogueServer(data, 0).start()

    init {
        System.setProperty("catalogue.url", server.url())
        // app statics outlive each test's application
        AppDatabase.INSTANCE = null
        // lifecycle 2.3 keeps the first Application in a static
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        MainActivity.active = true
        MobclickAgent.events.clear()
    }

    fun setVersions(images: Int, apps: Int) =
        File(data, "versions.properties").writeText("imgVersion=$images\nrecVersion=$apps\n")

    fun stop() {
        server.stop()
        Glide.tearDown()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        data.deleteRecursively()
    }
}

/** Runs the main looper until the condition holds (Volley, Room and Glide answer from other threads). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
