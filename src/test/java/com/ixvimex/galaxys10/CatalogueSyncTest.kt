/*
 * Tests the catalogue sync under Robolectric against a local test catalogue. The tests read the
 * tables and stored version numbers directly, change the server's files or versions, and trigger
 * PullDataViewModel's two pulls. They check that lists are replaced only when the server version
 * rises, and kept on an equal version, a short or malformed answer, or no answer. The last tests
 * check the New tab's contents, order and tap navigation.
 */
package com.ixvimex.galaxys10

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.adapter.FragmentImageAdapter
import app.model.WallpaperItem
import app.pulldata.DataViewModel
import app.pulldata.PullDataViewModel
import app.solrorio.list.PaperListFragment
import com.android.volley.RequestQueue.RequestEvent
import com.ixvimex.galaxys10.data.AppDatabase
import com.ixvimex.galaxys10.views.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** The catalogue sync and the New tab. */
@RunWith(RobolectricTestRunner::class)
class CatalogueSyncTest {
    private val catalogue = TestCatalogue()
    private val url = catalogue.server.url()
    private lateinit var activity: MainActivity

    @After
    fun stop() = catalogue.stop()

    /**
     * Queries the live database directly and joins each row's columns with a bar, so a row (wall1,
     * url) becomes "wall1|url". Before any database exists it returns an empty list.
     */
    private fun rows(sql: String): List<String> =
        AppDatabase.INSTANCE?.openHelper?.readableDatabase?.query(sql)?.use { c ->
            List(c.count) { c.moveToPosition(it); (0 until c.columnCount).joinToString("|") { i -> c.getString(i) } }
        } ?: emptyList()

    private fun images() = rows("SELECT id, netUrl FROM my_images ORDER BY id")
    private fun apps() = rows("SELECT id, pkg, title, icon FROM ads_apps ORDER BY id")
    /**
     * Versions are read from preferences named after the package; 0 means nothing is stored.
     */
    private fun version(key: String) = activity.getSharedPreferences(activity.packageName, 0).getInt(key, 0)
    private fun pullData() = ViewModelProvider(activity).get(PullDataViewModel::class.java)

    private fun firstSync() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first start counts as done only when three pictures and two apps are stored and both
        // versions are 1.
        waitUntil { images().size == 3 && apps().size == 2 && version("imgVersion") == 1 && version("recVersion") == 1 }
    }

    /** Runs both syncs; waits until each request is answered and handled. */
    private fun syncAndSettle() {
        val base = System.getProperty("catalogue.url")
        // Counts only requests to the address in catalogue.url, so other traffic does not change
        // queued or done.
        val (queued, done) = AtomicInteger() to AtomicInteger()
        pullData().requestQueue.addRequestEventListener { r, e ->
            if (r.url.startsWith(base)) when (e) {
                RequestEvent.REQUEST_QUEUED -> queued.incrementAndGet()
                RequestEvent.REQUEST_FINISHED -> done.incrementAndGet()
            }
        }
        pullData().pullWapData()
        pullData().pullRecData()
        // At least the two version checks must have been queued, and every queued request must
        // have finished. More are queued when a check leads to a list pull.
        waitUntil { queued.get() >= 2 && done.get() == queued.get() }
        // A fixed 700 ms wait after the last response gives any write that follows it time to land
        // before the tables are read.
        val end = System.currentTimeMillis() + 700 // a late wrong write
        waitUntil { System.currentTimeMillis() > end }
    }

    private fun changeServerLists() {
        // Renaming wall1 to wall4 and leaving a single app makes any later pull visibly different
        // from the stored lists.
        File(catalogue.data, "pictures/wall1.png").renameTo(File(catalogue.data, "pictures/wall4.png"))
        File(catalogue.data, "apps.txt").writeText("com.example.maps|Maps|app2.png\n")
    }

    // --- first sync ---

    @Test
    fun firstStartFillsOneRowPerPictureAndPerAppWithIconFromRecicons() {
        firstSync()
        // Each id is the file name without extension, and netUrl is its picture URL. App id and
        // package both hold the package name, and icons point under recicons.
        assertEquals((1..3).map { "wall$it|$url/pictures/wall$it.png" }, images())
        assertEquals(listOf("com.example.notes|com.example.notes|Notes|$url/recicons/app1.png",
            "com.example.weather|com.example.weather|Weather|$url/recicons/app2.png"), apps())
    }

    // --- versions ---

    @Test
    fun higherServerVersionReplacesStoredListsAndStoresTheVersion() {
        firstSync()
        changeServerLists()
        catalogue.setVersions(2, 3)
        pullData().pullWapData()
        pullData().pullRecData()
        // A first row greater than "wall2" appears only once wall1 is gone. "wall1|..." sorts
        // below "wall2", while "wall2|..." sorts above it.
        waitUntil { version("imgVersion") == 2 && version("recVersion") == 3 && apps().size == 1 && images().getOrNull(0).orEmpty() > "wall2" }
        assertEquals((2..4).map { "wall$it|$url/pictures/wall$it.png" }, images())
        assertEquals(listOf("com.example.maps|com.example.maps|Maps|$url/recicons/app2.png"), apps())
    }

    @Test
    fun equalServerVersionPullsNothing() {
        // Versions stay at 1, so the changed server files must not reach the database.
        firstSync()
        val before = images() to apps()
        changeServerLists()
        syncAndSettle()
        assertEquals(before, images() to apps())
    }

    // --- bad answers keep the lists ---

    private fun assertListsKeptWhenCatalogueAt(address: String) {
        firstSync()
        val before = images() to apps()
        // The pulls are expected to follow catalogue.url, so both syncs go to the given address.
        System.setProperty("catalogue.url", address)
        syncAndSettle()
        assertEquals(before, images() to apps())
    }

    /** Answers version 9 and [listAnswer] for lists. */
    private fun answering(listAnswer: String, test: (String) -> Unit) {
        // Port 0 lets the system pick a free port. Both version paths answer 9, above the stored
        // 1, so the list requests are made and receive listAnswer.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val body = when (ex.requestURI.path) {
                "/imgup" -> "{\"imgVersion\": 9}"
                "/recup" -> "{\"recVersion\": 9}"
                else -> listAnswer
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // stop(0) in finally frees the server even when the assertion fails.
        try { test("http://localhost:${server.address.port}") } finally { server.stop(0) }
    }

    @Test
    fun answerOfTenCharactersOrLessKeepsStoredLists() =
        answering("{\"imgs\":0}") { assertListsKeptWhenCatalogueAt(it) }

    @Test
    fun answerThatIsNotTheExpectedJsonKeepsStoredLists() =
        answering("{\"imgs\":[{\"id\":\"x\"}],\"mrecs\":[{\"package\":\"p\"}]}") { assertListsKeptWhenCatalogueAt(it) }

    @Test
    fun serverThatDoesNotAnswerKeepsStoredLists() =
        assertListsKeptWhenCatalogueAt("http://localhost:" + ServerSocket(0).use { it.localPort })

    // --- the New tab ---

    private fun newTab() = activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.fragments[0]
        .childFragmentManager.fragments.filterIsInstance<PaperListFragment>().single().recyclerView

    @Test
    fun newTabListsStoredWallpapersAndTapOpensFullViewOnTappedOne() {
        firstSync()
        val list = newTab()
        waitUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null }
        val shown = (list.adapter as FragmentImageAdapter).data
        // Ids are compared sorted because the grid's order follows sort order, not ids.
        assertEquals(images().map { it.substringBefore('|') }, shown.map { it.id }.sorted())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.fullPaperFragment, Navigation.findNavController(activity, R.id.fragment).currentDestination!!.id)
        assertEquals(shown[1].id, ViewModelProvider(activity).get(DataViewModel::class.java).selectedImage!!.id)
    }

    @Test
    fun newTabListsBySortOrderAndTheLatestIdHasTheHighest() {
        firstSync()
        val dao = AppDatabase.INSTANCE!!.getImageDao()
        // sort orders that follow neither the ids nor the order in which the rows are stored (wall1..3 have 0)
        thread { dao.insertAll(mutableListOf(WallpaperItem("wall5", 2), WallpaperItem("wall0", 1))) }.join()
        val list = newTab()
        waitUntil { list.adapter!!.itemCount == 5 }
        // wall1 to wall3 (sort order 0) come first, then wall0 (1) and wall5 (2), so the grid is
        // ascending by sort order.
        assertEquals(listOf("wall1", "wall2", "wall3", "wall0", "wall5"), (list.adapter as FragmentImageAdapter).data.map { it.id })
        var latest: String? = null
        thread { latest = dao.getLatestId() }.join()
        // wall5 has the highest sort order, 2.
        assertEquals("wall5", latest)
    }
}
