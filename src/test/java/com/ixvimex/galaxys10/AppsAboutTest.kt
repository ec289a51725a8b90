/*
 * Launches MainActivity under Robolectric, switches bottom tabs, and runs the main looper until
 * idle, then checks what the user would see. The checks cover: the start-up loading dialog being
 * closed, the Apps list and its store links, and the About tab's banner, privacy page, store links
 * and exit dialog. They also cover back-button handling and analytics page events. Store links are
 * checked by registering a handler for the expected URL and reading the data of the next activity
 * the app tried to start.
 */
package com.ixvimex.galaxys10

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvimex.galaxys10.views.MainActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import net.idik.lib.cipher.so.CipherClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start-up interstitial, Apps tab, About tab, exit dialog and page analytics. */
@RunWith(RobolectricTestRunner::class)
class AppsAboutTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own catalogue, stopped in stop().
     */
    private val catalogue = TestCatalogue()

    @After
    fun stop() = catalogue.stop()

    private val storeUrl = "https://play.google.com/store/apps/details?id="

    /**
     * setup() drives the activity to resumed; idling the main looper then lets posted start-up
     * work finish before any assertion.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Setting the selected item id triggers the same navigation as a tap. Idling lets the fragment
     * change complete.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        idle()
    }

    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.fragment).currentDestination?.id

    /** Registers an app that handles [url], as a phone's store app does; returns the url. */
    private fun handled(url: String): String {
        // Registers a ResolveInfo for exactly this VIEW intent, so a package-manager lookup for
        // that URL finds a handler.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Main" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), info)
        return url
    }

    /**
     * Pops the next activity this activity tried to start and returns its data URI, or null when
     * none was started.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity?.dataString

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startUpDialogClosesWhenTheInterstitialOpens() {
        // The loading dialog shown at start must be non-cancelable and already closed. The helper
        // must hold neither a dialog nor an interstitial.
        val activity = launch()
        val loading = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(loading).isCancelable)
        assertFalse(loading.isShowing)
        assertNull(activity.helper.dialog)
        assertNull(activity.helper.interstitialAd)
    }

    @Test
    fun appsTabListsTheAppsAndATapOpensItsStorePage() {
        val activity = launch()
        activity.tab(R.id.bottom_app)
        val list = activity.findViewById<RecyclerView>(R.id.list_aps)
        val titles = {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        }
        // Waits until both rows are bound in this order, so position 1 clicked below is Weather.
        waitUntil { titles() == listOf("Notes", "Weather") }
        val url = handled(storeUrl + "com.example.weather")
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(url, activity.started())
    }

    @Test
    fun appsTabShowsTheEmptyViewWhileThereAreNoApps() {
        // An empty apps file should leave the list with a single child, the empty view, whose
        // first child is the message.
        File(catalogue.data, "apps.txt").writeText("")
        val activity = launch()
        activity.tab(R.id.bottom_app)
        val list = activity.findViewById<RecyclerView>(R.id.list_aps)
        waitUntil { list.childCount == 1 }
        val empty = (list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.empty_apps), empty.text.toString())
        assertTrue(empty.isShown)
    }

    @Test
    fun aboutBannerHidesWhenLoadingFailsAndShowsWhenItLoads() {
        val activity = launch()
        activity.tab(R.id.bottom_more)
        val bn = activity.findViewById<RelativeLayout>(R.id.bn)
        val ad = bn.getChildAt(0) as AdView
        assertEquals(CipherClient.ad2(), ad.adUnitId)
        // Calls the listener directly with error code 3 to reach the failure path. The loadAd call
        // below is expected to reach onAdLoaded once the looper idles.
        ad.adListener.onAdFailedToLoad(3)
        assertEquals(View.GONE, bn.visibility)
        ad.loadAd(AdRequest.Builder().build())
        idle()
        assertEquals(View.VISIBLE, bn.visibility)
    }

    @Test
    fun aboutPrivacyOpensThePageAndHidesTheProgressWhenLoaded() {
        val activity = launch()
        activity.tab(R.id.bottom_more)
        activity.findViewById<View>(R.id.pp).performClick()
        idle()
        assertEquals(R.id.prFragment, activity.destination())
        val web = activity.findViewById<WebView>(R.id.webview)
        assertEquals(CipherClient.pp(), shadowOf(web).lastLoadedUrl)
        val progress = activity.findViewById<View>(R.id.ld)
        assertTrue(progress.isShown)
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself to reach
        // the code that hides the progress view.
        web.webViewClient.onPageFinished(web, CipherClient.pp())
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun aboutRateAndMoreAppsOpenStorePages() {
        val activity = launch()
        activity.tab(R.id.bottom_more)
        // Both expected URLs are registered before any click, so that each click resolves to a
        // handler.
        val rate = handled(storeUrl + activity.packageName)
        val dev = handled("https://play.google.com/store/apps/developer?id=" + CipherClient.dp())
        activity.findViewById<View>(R.id.rate).performClick()
        assertEquals(rate, activity.started())
        activity.findViewById<View>(R.id.ggap).performClick()
        assertEquals(dev, activity.started())
    }

    @Test
    fun aboutExitShowsTheExitDialog() {
        val activity = launch()
        activity.tab(R.id.bottom_more)
        activity.findViewById<View>(R.id.finish).performClick()
        idle()
        val dialog = latestAlert()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.dialog_exit_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun backGoesBackThenOnWallpapersShowsExitDialogWhoseButtonsReviewAndExit() {
        val activity = launch()
        // Keeps the start-up dialog so the test can show that the first back press opens no new
        // dialog.
        val loading = ShadowDialog.getLatestDialog()
        activity.tab(R.id.bottom_more)
        // The first back press from About is expected to return to the wallpapers tab rather than
        // ask to exit.
        activity.onBackPressed()
        idle()
        assertEquals(R.id.bottom_img, activity.destination())
        assertSame(loading, ShadowDialog.getLatestDialog())

        val review = handled(storeUrl + activity.packageName)
        activity.onBackPressed()
        idle()
        // The exit dialog's positive button opens the app's own store page and leaves the activity
        // running; the negative button finishes it.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(review, activity.started())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        idle()
        val exit = latestAlert()
        assertTrue(exit.isShowing)
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagesReportStartAndEndAndAnalyticsStartsWithTheKey() {
        assertEquals(CipherClient.um(), UMConfigure.appKey)
        val activity = launch()
        activity.tab(R.id.bottom_more)
        // Events are read as strings of the form start:Page and end:Page.
        assertEquals("start:AbtFragment", MobclickAgent.events.last())
        activity.tab(R.id.bottom_app)
        val events = MobclickAgent.events
        // Requires the About end to come before the last Apps start. indexOf gives -1 when the end
        // is missing, which falls outside 0 until that index. Passing events as the message prints
        // them on failure.
        assertTrue(events.toString(), events.indexOf("end:AbtFragment") in 0 until events.lastIndexOf("start:MyApsFragment"))
    }
}
