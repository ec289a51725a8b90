/*
 * Copies the file at path into the content URI, then posts "Download Successful" or "Download
 * Failed" to the view model's downloadMessage. The whole file is read into memory before it is
 * written out.
 */
package app.pulldata

import android.app.Activity
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import kotlin.jvm.internal.Ref
import kotlin.math.max

class CopyImageJob(private val uri: Uri, private val viewModel: WallpaperViewModel, private val tag: String, private val onDone:Ref.ObjectRef<*>, private val activity:Activity?, private val path:String) {

    suspend fun invokeSuspend() {

        try {

            // use closes the input stream even when a later step throws.
            File(path).inputStream().use { inputS ->

                val outStream: OutputStream =
                    activity!!.contentResolver.openOutputStream(uri)!!

                outStream.use {
                    // The buffer starts at the larger of DEFAULT_BUFFER_SIZE and the available
                    // bytes. For example, a 3 MB file gets a 3 MB buffer, while a 1 KB file still
                    // gets 8 KB.
                    outStream.write(ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, inputS.available())).let {
                        inputS.copyTo(it, DEFAULT_BUFFER_SIZE)
                        it.toByteArray()
                    })

                    outStream.flush()
                }
            }

            viewModel.downloadMessage?.postValue("Download Successful")

        } catch (ex: Exception) {

            // Any exception ends up here; if downloadMessage has been cleared, nothing is posted.
            viewModel.downloadMessage?.postValue("Download Failed")

        }
    }

}
