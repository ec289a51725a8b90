package com.ixvimex.galaxys10

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import catalogue.CatalogueServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ixvimex.galaxys10.views.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: CatalogueServer

    @Before
    fun startCatalogue() {
        server = CatalogueServer(File("stubs/catalogue-data"), 0).start()
        System.setProperty("catalogue.url", server.url())
    }

    @After
    fun stopCatalogue() = server.stop()

    @Test
    fun startShowsTabsAndTheCatalogue() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20000
        var list: RecyclerView? = null
        while (System.currentTimeMillis() < deadline && (list?.adapter?.itemCount ?: 0) < 3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            list = activity.findViewById<ViewPager>(R.id.paper_pages)?.findViewById(R.id.image_list)
        }
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        println("toolbar: " + activity.findViewById<View>(R.id.tools_bar).visibility)
        println("bottom tabs: " + (0 until bottom.menu.size()).map { bottom.menu.getItem(it).title })
        println("wallpaper tabs: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        println("New lists: " + (list?.adapter?.itemCount ?: 0) + " wallpapers")
        assertEquals(3, bottom.menu.size())
        assertEquals(listOf("New", "Collect"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(3, list!!.adapter!!.itemCount)
        assertTrue(activity.findViewById<View>(R.id.tools_bar).isShown)
    }
}
