/*
 * Handles a picture that was downloaded to a file, and routes it by flag. With 0 it decodes the
 * picture and starts a wallpaper job, downloadFlag copies it into the view model's save directory,
 * and shareFlag hands it to a share chooser. The set and save branches give their job a fresh
 * LiveData message; each value posted to it shows a toast and dismisses the fragment's loading
 * dialog. A failed load only dismisses the dialog.
 */
package app.solrorio.list

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.pulldata.CopyImageJob
import app.pulldata.SetWallpaperJob
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvimex.galaxys10.views.FullPaperFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Receives the picture fetched as a file: flag 0 sets it as the wallpaper, downloadFlag saves it to the
 * Pictures folder and shareFlag shares it. The outcome is shown to the user and closes the loading dialog.
 */
class WallpaperLoadListener(private val fragment: FullPaperFragment, private val flag: Int) : RequestListener<File> {

    /**
     * Returning false lets the request go on to notify its target as usual.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
        fragment.loadingDialog?.dismiss()
        return false
    }

    override fun onResourceReady(resource: File, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Without an attached activity there is nothing to show or start, so the file is ignored.
        val activity = fragment.activity ?: return false
        val viewModel = fragment.getPaperViewModel()
        val message = MutableLiveData<String>()
        // Tied to the view lifecycle, so a message posted after the view is gone shows no toast.
        message.observe(fragment.viewLifecycleOwner, Observer {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            fragment.loadingDialog?.dismiss()
        })
        when (flag) {
            0 -> {
                viewModel.wallpaperMessage = message
                // The decoded bitmap is held in a reference holder, and the preview holder points
                // at the same bitmap object.
                val bitmap = Ref.ObjectRef<Bitmap>().apply { element = BitmapFactory.decodeFile(resource.path) }
                val preview = Ref.ObjectRef<Bitmap>().apply { element = bitmap.element }
                val job = SetWallpaperJob(viewModel, WallpaperManager.getInstance(activity), bitmap, preview)
                // Runs on the IO dispatcher in viewModelScope, off the main thread, and is
                // cancelled if the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) { job.invokeSuspend(this) }
            }
            viewModel.downloadFlag -> {
                viewModel.downloadMessage = message
                // The saved file is named after the last path segment of the requested model. For
                // example, a model ending in /pictures/wall2.png gives wall2.png; with no segment,
                // the cached file's name is used.
                val name = Uri.parse(model.toString()).lastPathSegment ?: resource.name
                // Creates the save directory first if it does not exist yet.
                val saved = File(viewModel.saveDirectory, name).apply { parentFile?.mkdirs() }
                val job = CopyImageJob(Uri.fromFile(saved), viewModel, name, Ref.ObjectRef<Any>(), activity, resource.path)
                viewModel.viewModelScope.launch(Dispatchers.IO) { job.invokeSuspend() }
            }
            viewModel.shareFlag -> {
                // The authority, package name plus .fileprovider, must match a FileProvider the
                // app declares. The read flag lets the chosen app open the content URI.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", resource)
                val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
        return false
    }
}
