package com.ixvimex.galaxys10

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import catalogue.CatalogueServer
import com.bumptech.glide.Glide
import com.ixvimex.galaxys10.data.AppDatabase
import com.ixvimex.galaxys10.views.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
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
        // the app's IO work (the sync and its first open of the database, a favourite's write, a download) ends
        // before what it uses is torn down: closing while that open runs deadlocks
        waitUntil { ioScheduler.toString().contains("blocking tasks = 0,") }
        server.stop()
        Glide.tearDown()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        data.deleteRecursively()
    }
}

/** The scheduler behind Dispatchers.IO: its state counts the IO tasks queued or running ("blocking tasks"). */
private val ioScheduler = Class.forName("kotlinx.coroutines.scheduling.SchedulerCoroutineDispatcher")
    .getDeclaredField("coroutineScheduler").apply { isAccessible = true }.get(Dispatchers.Default)

/** Runs the main looper until the condition holds (Volley, Room and Glide answer from other threads). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
