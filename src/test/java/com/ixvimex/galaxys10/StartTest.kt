/*
 * Starts MainActivity against a fresh local catalogue and waits until the New list holds three
 * entries. It then prints a summary of the opening screen and checks that the toolbar is shown. It
 * also checks the bottom navigation titles and the wallpaper tab titles, in order.
 */
package com.ixvimex.galaxys10

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FragmentImageAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ixvimex.galaxys10.views.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start: MainActivity against the catalogue stand-in; `-Dtest=StartTest` is the README's start command. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val catalogue = TestCatalogue()

    @After
    fun stop() = catalogue.stop()

    @Test
    fun startShowsBarsTabsAndTheCatalogue() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.image_list) }
        waitUntil { (list()?.adapter?.itemCount ?: 0) == 3 }
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val bottomTitles = (0 until bottom.menu.size()).map { bottom.menu.getItem(it).title.toString() }
        val tabTitles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        // Printed for a person reading the run; the assertions below do not depend on it.
        println("The opening screen: toolbar shown=${activity.findViewById<View>(R.id.tools_bar).isShown}, " +
            "bottom tabs $bottomTitles, wallpaper tabs $tabTitles, New lists ${(list()!!.adapter as FragmentImageAdapter).data.map { it.netUrl }}")
        // isShown also requires every ancestor to be visible, not just the toolbar.
        assertTrue(activity.findViewById<View>(R.id.tools_bar).isShown)
        assertEquals(listOf("Wallpapers", "Apps", "About"), bottomTitles)
        assertEquals(listOf("New", "Collect"), tabTitles)
    }
}
