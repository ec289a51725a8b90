/*
 * Does the same version check as the apps check but for wallpaper images, using the image table's
 * latest id and the image version endpoint. A missing stored version reads as 0, so for example
 * stored 0 and server 2 triggers pullImage unless the table was empty and pullImage already ran
 * before the request was queued.
 */
package app.pulldata

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.ixvimex.galaxys10.data.AppDatabase
import net.idik.lib.cipher.so.CipherClient
import org.json.JSONObject

internal class CheckImgCoroutine(
    private val viewModel: PullDataViewModel,
    private val versionKey: String
) {

    fun invokeSuspend(): Any {
        val latestId: String? = AppDatabase.INSTANCE!!.getImageDao().getLatestId()
        // Nothing stored yet: pull the images right away
        if (latestId.isNullOrEmpty()) {
            viewModel.pullImage()
        }
        val stringRequest = StringRequest(
            Request.Method.GET,
            CipherClient.imgup(),
            Response.Listener<String> { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // The server has a newer version than the stored one
                    if (jsonObject.getInt(versionKey) > viewModel.prefs.getInt(versionKey, 0)) {
                        // Keeps an empty table from getting a second pullImage after the one
                        // started above.
                        if (!latestId.isNullOrEmpty()) {
                            viewModel.pullImage()
                        }
                    }
                    // Stores the server version whether or not a pull happened; a reply without
                    // the key throws and is swallowed.
                    viewModel.editor.putInt(versionKey, jsonObject.getInt(versionKey))
                    viewModel.editor.commit()
                } catch (e: Exception) {
                    //ignore
                }
            },
            EmptyImgCheckListener
        )
        viewModel.requestQueue.add(stringRequest)
        return Unit
    }

    /**
     * Errors are dropped, so the stored version stays as it was.
     */
    private object EmptyImgCheckListener : Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError) {
            return
        }
    }
}
