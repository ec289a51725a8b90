package app.pulldata

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.ixvimex.galaxys10.data.AppDatabase
import net.idik.lib.cipher.so.CipherClient
import org.json.JSONObject
import kotlin.jvm.internal.Ref

internal class CheckImgCoroutine(
    private val viewModel: PullDataViewModel,
    private val versionKey: Ref.ObjectRef<String>
) {

    fun invokeSuspend(): Any {
        val latestId: String? = AppDatabase.INSTANCE!!.getImageDao().getLatestId()
        // Nothing stored yet: pull the images right away
        if (latestId.isNullOrEmpty()) {
            viewModel.pullImage()
        }
        val stringRequest = StringRequest(
            0,
            CipherClient.imgup(),
            Response.Listener<String> { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // The server has a newer version than the stored one
                    if (jsonObject.getInt(versionKey.element) > viewModel.prefs.getInt(versionKey.element, 0)) {
                        if (!latestId.isNullOrEmpty()) {
                            viewModel.pullImage()
                        }
                    }
                    viewModel.editor.putInt(versionKey.element, jsonObject.getInt(versionKey.element))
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

    private object EmptyImgCheckListener : Response.ErrorListener {

        override fun onErrorResponse(watch: VolleyError) {
            return
        }
    }
}
