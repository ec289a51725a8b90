/*
 * Holds the shared preferences, one shared editor and a Volley request queue, and starts the two
 * version checks on Dispatchers.IO. The checks call back into pullApps or pullImage, and each of
 * those queues a GET. The JSON reply is parsed in an IO coroutine, and the matching database table
 * is replaced only when the reply holds at least one item. All failures are swallowed, so nothing
 * reaches the caller.
 */
package app.pulldata

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.model.AdsApp
import app.model.WallpaperItem
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import com.ixvimex.galaxys10.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.idik.lib.cipher.so.CipherClient
import org.json.JSONObject
import java.io.File

class PullDataViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * The preferences file is named after the package and opened on first access. The keys
     * "imgVersion" and "recVersion" are kept here.
     */
    internal val prefs: SharedPreferences by lazy {
        application.getSharedPreferences(
            application.packageName, Context.MODE_PRIVATE
        )
    }

    /**
     * One editor is shared by both checks, and each commit also writes any change still pending
     * from the other.
     */
    internal val editor: SharedPreferences.Editor by lazy {
        prefs.edit()
    }

    /**
     * Built on first access with a disk cache in the cache directory's "volley" folder and started
     * at once; responses arrive on the main thread.
     */
    val requestQueue: RequestQueue by lazy {
        RequestQueue(
            DiskBasedCache(
                File(getApplication<Application>().cacheDir, "volley")
            ),
            BasicNetwork(
                HurlStack()
            )
        ).also {
            it.start()
        }
    }

    override fun onCleared() {
        // Reading the lazy property here builds and starts a queue if none existed, then stops its
        // threads.
        requestQueue.stop()
    }

    fun pullWapData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The key names the preference entry holding the last seen image version.
            CheckImgCoroutine(this@PullDataViewModel, "imgVersion").invokeSuspend()
        }
    }

    fun pullRecData() {
        viewModelScope.launch(Dispatchers.IO) {
            CheckAppsCoroutine(this@PullDataViewModel, "recVersion").invokeSuspend()
        }
    }

    fun pullApps() {
        val stringRequest = StringRequest(
            Request.Method.GET,
            CipherClient.res(),
            Response.Listener<String> { response ->
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // Short responses carry no app list
                        if (response != null && response.length > 10) {
                            val mrecsList = ArrayList<AdsApp>()
                            val jsonArray = JSONObject(response).getJSONArray("mrecs")
                            val iconBaseUrl = CipherClient.recicons()
                            for (i in 0 until jsonArray.length()) {
                                // The package string fills both of the first two AdsApp fields,
                                // and the icon URL is the recicons() base joined with the item's
                                // recommendurl.
                                mrecsList.add(
                                    AdsApp(
                                        jsonArray.getJSONObject(i).getString("package"),
                                        jsonArray.getJSONObject(i).getString("package"),
                                        jsonArray.getJSONObject(i).getString("name"),
                                        "",
                                        iconBaseUrl + jsonArray.getJSONObject(i).getString("recommendurl"),
                                        ""
                                    )
                                )
                            }
                            // Old rows are deleted only when new ones exist, so an empty mrecs
                            // array keeps the previous apps.
                            if (mrecsList.size > 0) {
                                AppDatabase.INSTANCE!!.getAppsDao().deleteAll()
                                AppDatabase.INSTANCE!!.getAppsDao().insertAll(mrecsList)
                            }
                            mrecsList.clear()
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                }
            },
            Response.ErrorListener {
                return@ErrorListener
            }
        )
        requestQueue.add(stringRequest)
    }

    fun pullImage() {
        // Captured by the listener's coroutine and reset to null once rows are stored.
        var wallpapersList: MutableList<WallpaperItem>? = null
        val stringRequest = StringRequest(
            Request.Method.GET,
            CipherClient.imgs(),
            Response.Listener<String> { response ->
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // Short responses carry no image list
                        if (response != null && response.length > 10) {
                            // Creates the list if needed, then clears it so items from an earlier
                            // reply are not inserted again.
                            wallpapersList = wallpapersList ?: ArrayList()
                            wallpapersList?.clear()
                            val jsonArray = JSONObject(response).getJSONArray("imgs")
                            for (i in 0 until jsonArray.length()) {
                                wallpapersList?.add(
                                    WallpaperItem(
                                        jsonArray.getJSONObject(i).getString("id"),
                                        0,
                                        "",
                                        jsonArray.getJSONObject(i).getString("netUrl")
                                    )
                                )
                            }
                            val items = wallpapersList
                            // An empty imgs array leaves the existing images in place.
                            if (items != null && items.size > 0) {
                                AppDatabase.INSTANCE!!.getImageDao().deleteAll()
                                AppDatabase.INSTANCE!!.getImageDao().insertAll(items)
                                wallpapersList?.clear()
                                wallpapersList = null
                            }
                        }
                        // This cancels the launched coroutine's own job, not viewModelScope, once
                        // the work has finished or failed.
                        cancel()
                    } catch (e: Exception) {
                        cancel()
                    }
                }
            },
            Response.ErrorListener {
                // Network errors are ignored, and the image table keeps its current rows.
                return@ErrorListener
            }
        )
        requestQueue.add(stringRequest)
    }
}
