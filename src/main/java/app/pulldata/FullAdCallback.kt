/*
 * On a load failure the ad is dropped, so SetWallpaperJob reports success at once. On close it
 * posts success and clears wallpaperMessage, so the message is sent only once.
 */
package app.pulldata

import com.google.android.gms.ads.AdListener

class FullAdCallback (private val viewModel: WallpaperViewModel) :
    AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        viewModel.interstitialAd =null
    }



    override fun onAdClosed() {
        viewModel.wallpaperMessage?.postValue("Set Wallpaper Successful ")
        viewModel.wallpaperMessage =null

    }


}
