/*
 * Starts MainActivity and waits until the first three New-tab thumbnails are drawn. It then checks
 * that Glide committed at least three entries to its disk cache in the app's external Pictures
 * folder.
 */
package com.ixvimex.galaxys10

import android.os.Environment.DIRECTORY_PICTURES
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvimex.galaxys10.views.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Glide runs with MyGlideModel's disk cache. */
@RunWith(RobolectricTestRunner::class)
class GlideCacheTest {
    private val catalogue = TestCatalogue()

    @After
    fun stop() = catalogue.stop()

    @Test
    fun newTabThumbnailsAreCachedInExternalPictures() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.image_list) }
        waitUntil { (0 until 3).all { (list()?.findViewHolderForAdapterPosition(it)?.itemView as ImageView?)?.drawable != null } }
        val pictures = activity.getExternalFilesDir(DIRECTORY_PICTURES)!!
        // DiskLruCache writes a CLEAN journal line for each committed entry.
        waitUntil { pictures.resolve("journal").run { exists() && readLines().count { it.startsWith("CLEAN ") } >= 3 } }
        // Each entry's data file ends in .0, the cache's first value index, and must not be empty.
        assertTrue(pictures.listFiles()!!.count { it.name.endsWith(".0") && it.length() > 0 } >= 3)
    }
}
