/*
 * Compares a version number fetched from a remote address with the one saved in shared preferences
 * and asks PullDataViewModel to re-download the recommended apps when the server's number is
 * higher. invokeSuspend reads the apps table synchronously, so it runs on an IO dispatcher, and
 * the version check happens later in a Volley listener.
 */
package app.pulldata

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.ixvimex.galaxys10.data.AppDatabase
import net.idik.lib.cipher.so.CipherClient
import org.json.JSONObject

internal class CheckAppsCoroutine(
    private val viewModel: PullDataViewModel,
    private val versionKey: String
) {

    fun invokeSuspend(): Any {
        val firstId: String? = AppDatabase.INSTANCE!!.getAppsDao().getFirstId()
        // Nothing stored yet: pull the apps right away
        if (firstId.isNullOrEmpty()) {
            viewModel.pullApps()
        }
        val stringRequest = StringRequest(
            Request.Method.GET,
            CipherClient.recup(),
            Response.Listener<String> { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // The server has a newer version than the stored one
                    if (jsonObject.getInt(versionKey) > viewModel.prefs.getInt(versionKey, 0)) {
                        // If the table was empty, pullApps was already called above, so this guard
                        // keeps the list from being fetched twice.
                        if (!firstId.isNullOrEmpty()) {
                            viewModel.pullApps()
                        }
                    }
                    // The server version is saved even when no pull happened; if the key is
                    // missing, getInt throws and the catch leaves preferences as they were.
                    viewModel.editor.putInt(versionKey, jsonObject.getInt(versionKey))
                    viewModel.editor.commit()
                } catch (e: Exception) {
                    //ignore
                }
            },
            EmptyAppsCheckListener
        )
        viewModel.requestQueue.add(stringRequest)
        return Unit
    }

    private object EmptyAppsCheckListener : Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError) {
            return
        }
    }
}
