/*
 * Sets the bitmap as wallpaper, recycles both bitmaps, waits 1.5 seconds, then on the main thread
 * either shows the loaded interstitial or posts success itself. When an ad is shown,
 * FullAdCallback posts the success message once the ad is closed. The job ends by cancelling the
 * passed scope.
 */
package app.pulldata

import android.app.WallpaperManager
import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SetWallpaperJob(private val viewModel: WallpaperViewModel, private val wallpaperManager: WallpaperManager, private val bitmapRef: Ref.ObjectRef<Bitmap>, private val previewRef: Ref.ObjectRef<Bitmap>) {

    suspend fun invokeSuspend(scope: CoroutineScope) {

        wallpaperManager.setBitmap(bitmapRef.element)
        // Recycling only after setBitmap returns keeps the bitmap valid while the wallpaper is
        // written; any later draw of either bitmap would fail.
        previewRef.element.recycle()
        previewRef.element=null
        bitmapRef.element.recycle()

        delay(1500)

        withContext(Dispatchers.Main) {

            // Show the interstitial if it is ready, otherwise report success right away
            if (viewModel.interstitialAd != null && viewModel.interstitialAd!!.isLoaded) {
                viewModel.interstitialAd?.show()
            } else {
                viewModel.wallpaperMessage?.postValue("Set Wallpaper Successful ")
                // Clearing the field after posting means success is reported once per message
                // channel.
                viewModel.wallpaperMessage=null
            }

        }

        scope.cancel()
    }

}
