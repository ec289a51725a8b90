/*
 * Drives the full-screen wallpaper screen under Robolectric. Each test starts MainActivity against
 * a fresh local catalogue and calls open() to reach the first New-list picture. It then taps views
 * and waits for results that arrive from other threads. A WallpaperManager shadow keeps the system
 * bitmap in a shared static, which open() clears, so setting a wallpaper can be checked. Downloads
 * are checked by comparing their bytes with the source picture in the catalogue's data folder.
 */
package com.ixvimex.galaxys10

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.model.WallpaperItem
import app.pulldata.WallpaperViewModel
import com.ixvimex.galaxys10.views.FullPaperFragment
import com.ixvimex.galaxys10.views.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The full wallpaper view, opened from the New tab as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FullViewTest.Wallpapers::class])
class FullViewTest {
    /** Robolectric's own WallpaperManager shadow needs WallpaperDescription, which the SDK 35 jar lacks. */
    @Implements(WallpaperManager::class)
    class Wallpapers {
        /**
         * Records the bitmap only when the flags include FLAG_SYSTEM, so a lock-only call leaves
         * system unchanged; the result is a fixed 1.
         */
        @Implementation
        protected fun setBitmap(image: Bitmap, hint: Rect?, backup: Boolean, which: Int): Int {
            if (which and WallpaperManager.FLAG_SYSTEM != 0) system = image
            return 1
        }
        /**
         * Kept in a companion because Robolectric may create separate shadow instances. The value
         * outlives a test, so open() resets it.
         */
        companion object { var system: Bitmap? = null }
    }

    /**
     * JUnit builds a new instance per test, so each test gets its own copied data folder and
     * server, and stop() tears them down afterwards.
     */
    private val catalogue = TestCatalogue()
    private lateinit var activity: MainActivity
    private lateinit var full: FullPaperFragment

    @After
    fun stop() = catalogue.stop()

    /**
     * Waits for the three catalogue entries and clicks the first. It then waits for Glide to fill
     * the full image and takes the only FullPaperFragment under the NavHostFragment; single()
     * throws if there is none or more than one.
     */
    private fun open() {
        Wallpapers.system = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Looked up on each call because the list does not exist until navigation and loading have
        // run.
        val list = { activity.findViewById<RecyclerView>(R.id.image_list) }
        waitUntil { (list()?.adapter?.itemCount ?: 0) == 3 }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { view<ImageView>(R.id.full)?.drawable != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        full = host.childFragmentManager.fragments.filterIsInstance<FullPaperFragment>().single()
    }

    private fun <T : View> view(id: Int): T? = activity.findViewById(id)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Idles the main looper after the click, so work the click posts has run before the next
     * assertion.
     */
    private fun tap(id: Int) = view<View>(id)!!.performClick().also { idle() }
    private fun shown(id: Int) = view<View>(id)!!.visibility == View.VISIBLE
    /**
     * The Robolectric shadow reports which drawable resource the icon was built from, so it can be
     * compared with R.drawable ids.
     */
    private fun icon(id: Int) = shadowOf(view<ImageView>(id)!!.drawable).createdFromResId
    /**
     * Waits for any toast, then checks only the latest one.
     */
    private fun toast(text: String) {
        waitUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }
    private fun pictures() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    /**
     * The file name the download is expected to use, taken from the image URL; a URL ending in
     * /pictures/a.png gives a.png.
     */
    private fun name() = Uri.parse(full.getLikeViewModel().selectedImage!!.netUrl).lastPathSegment!!
    private fun saved() = File(pictures(), name())
    private fun assertSaved() =
        assertTrue(File(catalogue.data, "pictures/" + name()).readBytes().contentEquals(saved().readBytes()))

    /**
     * The st toggle only hides on a picture tap while the buttons are collapsed. Expanding shows
     * all four buttons and swaps the icon to down; collapsing hides them and shows up again.
     */
    @Test
    fun fullViewHidesBarsTogglesButtonsAndGoesBack() {
        open()
        assertFalse(shown(R.id.tools_bar))
        assertFalse(shown(R.id.bottom_navigation))
        val buttons = listOf(R.id.like, R.id.stwp, R.id.down, R.id.share)
        tap(R.id.full)
        assertFalse("picture tap hides st while collapsed", shown(R.id.st))
        tap(R.id.full)
        assertTrue("picture tap shows st when hidden", shown(R.id.st))
        tap(R.id.st)
        assertTrue(buttons.all { shown(it) })
        assertEquals(R.drawable.down, icon(R.id.st))
        tap(R.id.full)
        assertTrue("st stays while expanded", shown(R.id.st))
        tap(R.id.st)
        assertTrue(buttons.none { shown(it) })
        assertEquals(R.drawable.up, icon(R.id.st))
        tap(R.id.goback)
        assertTrue(shown(R.id.tools_bar))
        assertTrue(shown(R.id.bottom_navigation))
        assertNotNull(view<RecyclerView>(R.id.image_list))
        // Null means the full view's layout is no longer in the activity after going back.
        assertEquals(null, view<View>(R.id.fullparent))
    }

    @Test
    fun starFollowsUserImage() {
        open()
        tap(R.id.st)
        assertEquals(R.drawable.ic_star_grey, icon(R.id.like))
        tap(R.id.like)
        // Polled because the favourite is written off the main thread.
        waitUntil { icon(R.id.like) == R.drawable.ic_star_purple }
        tap(R.id.like)
        waitUntil { icon(R.id.like) == R.drawable.ic_star_grey }
    }

    @Test
    fun setAsWallpaperFillsWallpaperManagerAndClosesDialog() {
        open()
        tap(R.id.st)
        tap(R.id.stwp)
        val dialog = full.loadingDialog!!
        assertTrue(dialog.isShowing)
        // The expected text includes its trailing space, since the comparison is exact.
        toast("Set Wallpaper Successful ")
        assertFalse(dialog.isShowing)
        assertNotNull(Wallpapers.system)
    }

    @Test
    fun pictureThatFailsToLoadLeavesNoLoadingDialog() {
        open()
        // Points the selection at a picture file the data folder does not have, so the server
        // answers 404 and no bitmap reaches WallpaperManager.
        full.getLikeViewModel().selectedImage = WallpaperItem("gone", 0, "", catalogue.server.url() + "/pictures/gone.png")
        tap(R.id.st)
        tap(R.id.stwp)
        waitUntil { !full.loadingDialog!!.isShowing }
        assertEquals(null, Wallpapers.system)
    }

    @Test
    fun downloadSavesIntoPictures() {
        open()
        tap(R.id.st)
        tap(R.id.down)
        toast("Download Successful")
        assertSaved()
    }

    @Test
    fun failedCopyTellsDownloadFailed() {
        open()
        // A plain file, so the directory below it cannot be created and the copy fails.
        val blocker = File.createTempFile("blocker", ".file").apply { deleteOnExit() }
        // Fetches the WallpaperViewModel from the fragment's own store and redirects its save
        // directory.
        ViewModelProvider(full)[WallpaperViewModel::class.java].saveDirectory = blocker.path + "/sub/"
        tap(R.id.st)
        tap(R.id.down)
        toast("Download Failed")
    }

    @Test
    fun downloadOnSdk28AsksForStorageThenDownloads() {
        open()
        tap(R.id.st)
        val sdk = Build.VERSION.SDK_INT
        // Forces the platform version to 28 to take the runtime storage-permission path. The
        // static outlives the test, so finally restores it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            tap(R.id.down)
            val rationale = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(rationale.isShowing)
            assertEquals("Permission", rationale.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
            // Nothing is saved before permission is granted.
            assertFalse(saved().exists())
            rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
            shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
            // Robolectric does not answer permission requests itself, so the test grants the
            // permission and delivers the result by hand.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
            toast("Download Successful")
            assertSaved()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun shareStartsChooserWithTheImage() {
        open()
        tap(R.id.st)
        tap(R.id.share)
        var chooser: Intent? = null
        // Polls inside the condition and keeps the first started activity found.
        waitUntil { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream must come from the app's FileProvider authority.
        assertEquals("com.ixvimex.galaxys10.fileprovider", uri.authority)
    }
}
