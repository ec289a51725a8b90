/*
 * Tests the Collect tab under Robolectric with a lazily launched activity and view model.
 * Favourites are added through the view model or the full view's star, and removed through the
 * view model, the star or a long press. The checks require the Collect grid and the stored
 * favourites to stay equal, and cover the delete tip. items records the New tab's three wallpapers
 * and then switches to the Collect page.
 */
package com.ixvimex.galaxys10

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.FragmentImageAdapter
import app.model.UserImage
import app.pulldata.DataViewModel
import app.solrorio.list.PaperListFragment
import app.solrorio.list.SolroRioFragment
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.ixvimex.galaxys10.views.FramPaperFragment
import com.ixvimex.galaxys10.views.FullPaperFragment
import com.ixvimex.galaxys10.views.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Collect tab's favourites, their delete and its tip. */
@RunWith(RobolectricTestRunner::class)
class CollectTest {
    private val catalogue = TestCatalogue()
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val vm by lazy { ViewModelProvider(activity).get(DataViewModel::class.java) }
    /**
     * observeForever keeps the LiveData active without a lifecycle, so its value stays current for
     * savedIds().
     */
    private val saved by lazy { vm.getDao().getUserImages().also { it.observeForever {} } }
    /**
     * Waits for three items in the New tab, copies them, and then moves the pager to page 1, where
     * later lookups find the Collect grid.
     */
    private val items by lazy {
        waitUntil { adapter(newTab)?.itemCount == 3 }
        adapter(newTab)!!.data.toList().also { page(1) }
    }

    @After
    fun stop() = catalogue.stop()

    private val collectTab = SolroRioFragment::class.java
    private val newTab = PaperListFragment::class.java

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
    /**
     * Finds the pager fragment inside the nav host and its child of the requested class. Gives
     * null while that child has no view.
     */
    private fun grid(tab: Class<*>) = host().childFragmentManager.fragments.filterIsInstance<FramPaperFragment>().single()
        .childFragmentManager.fragments.single { tab.isInstance(it) }.view?.findViewById<RecyclerView>(R.id.image_list)
    private fun adapter(tab: Class<*>) = grid(tab)?.adapter as FragmentImageAdapter?
    private fun shown() = adapter(collectTab)?.data?.map { it.id }?.toSet()
    private fun savedIds() = saved.value?.map { it.id }?.toSet()
    /**
     * Advances the main looper clock by 500 ms so delayed posts, such as the pager's scroll, run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    private fun page(i: Int) { activity.findViewById<ViewPager>(R.id.paper_pages).currentItem = i; settle() }
    private fun full() = host().childFragmentManager.primaryNavigationFragment as? FullPaperFragment

    private fun favourite(vararg n: Int) {
        // Saves a UserImage built from each chosen item's id, sortOrder, title and netUrl. Then
        // waits until both the grid and the stored set equal the chosen ids.
        val ids = n.map { items[it].run { vm.addUserImage(UserImage(id, sortOrder, title, netUrl)); id } }.toSet()
        waitUntil { shown() == ids && savedIds() == ids }
    }

    private fun item(tab: Class<*>, i: Int): View {
        waitUntil { grid(tab)?.findViewHolderForAdapterPosition(i) != null }
        return grid(tab)!!.findViewHolderForAdapterPosition(i)!!.itemView
    }

    // opens an item in the full view, taps its star once shown right, goes back
    private fun starInFull(tab: Class<*>, position: Int, wasSaved: Boolean): String {
        item(tab, position).performClick()
        waitUntil { full()?.view != null }
        val id = vm.selectedImage!!.id
        val v = { it: Int -> full()!!.requireView().findViewById<View>(it) }
        val star = if (wasSaved) R.drawable.ic_star_purple else R.drawable.ic_star_grey
        // The star drawable shows the saved state the full view has read: purple when saved, grey
        // otherwise. Waiting for the expected one makes the tap below toggle from that state.
        waitUntil { shadowOf((v(R.id.like) as ImageView).drawable).createdFromResId == star }
        v(R.id.st).performClick()
        v(R.id.like).performClick()
        waitUntil { savedIds()?.contains(id) == !wasSaved }
        v(R.id.goback).performClick()
        // Going back is complete when the full view is gone and the Collect grid exists again.
        waitUntil { full() == null && grid(collectTab) != null }
        settle()
        return id
    }

    private fun tip() = activity.window.decorView.findViewById<TextView>(snackbar_text)?.takeIf { it.isShown }?.text?.toString()

    @Test
    fun collectListsFavouritesAndFollowsAddsAndRemovals() {
        favourite(0, 1)
        // Deleting through the view model removes only items[0], leaving items[1] shown.
        vm.deleteUserImage(items[0].id)
        waitUntil { shown() == setOf(items[1].id) }
        // the full view's star removes a favourite...
        assertEquals(items[1].id, starInFull(collectTab, 0, wasSaved = true))
        waitUntil { shown() == emptySet<String>() }
        // ...and adds a New picture
        page(0)
        // Page 0 holds the New tab; starring its third item adds it as the only favourite.
        assertEquals(items[2].id, starInFull(newTab, 2, wasSaved = false))
        waitUntil { shown() == setOf(items[2].id) && savedIds() == shown() }
    }

    @Test
    fun longPressAsksAndOnlySureRemoves() {
        favourite(0, 1)
        val pressed = adapter(collectTab)!!.data[0].id
        fun ask(): AlertDialog {
            item(collectTab, 0).performLongClick()
            settle()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(d.isShowing)
            assertEquals(activity.getString(R.string.dialog_like_msg), d.findViewById<TextView>(android.R.id.message)!!.text.toString())
            return d
        }
        val both = setOf(items[0].id, items[1].id)
        // Negative must keep both favourites. The short sleep and settle give any background
        // delete time to reach the database before the check.
        ask().getButton(BUTTON_NEGATIVE).performClick()
        Thread.sleep(300)
        settle()
        assertEquals(listOf(both, both), listOf(savedIds(), shown()))

        ask().getButton(BUTTON_POSITIVE).performClick()
        // Positive removes only the long-pressed item. If pressed is items[1], both minus pressed
        // leaves items[0].
        waitUntil { savedIds() == both - pressed }
        settle()
        assertEquals(both - pressed, shown())
    }

    @Test
    fun deleteTipShowsOnComingBackUntilTappedOnce() {
        favourite(0, 1, 2)
        // Records the activity's observer count, so the last check can show that recreated Collect
        // views add no observers tied to the activity.
        val activityObservers = (activity.lifecycle as LifecycleRegistry).observerCount
        assertEquals(null, tip())
        // coming back from the full view makes the Collect view again while it holds favourites
        starInFull(collectTab, 0, wasSaved = true)
        // Coming back rebuilds the Collect view, which shows the tip while favourites exist.
        assertEquals(activity.getString(R.string.snack_delet_msg), tip())
        // Tapping the tip's action hides it, and it must stay hidden on the next return.
        activity.window.decorView.findViewById<View>(snackbar_action).performClick()
        settle()
        assertEquals(null, tip())
        starInFull(collectTab, 0, wasSaved = true)
        assertEquals(null, tip())
        // each new Collect view watches the favourites for as long as it lives, not the activity
        assertEquals(activityObservers, (activity.lifecycle as LifecycleRegistry).observerCount)
    }
}
