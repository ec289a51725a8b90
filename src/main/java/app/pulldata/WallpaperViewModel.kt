/*
 * Holds state shared by the wallpaper jobs and the ad callback: the interstitial, LiveData
 * channels for wallpaper and download messages, wallpaper flags and the save path. Message fields
 * are nullable, and posts are skipped when they are null.
 */
package app.pulldata

import android.app.WallpaperManager
import android.os.Environment
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.InterstitialAd
import androidx.lifecycle.MutableLiveData

class WallpaperViewModel: ViewModel()  {

    var interstitialAd:InterstitialAd? =null

    var wallpaperMessage:MutableLiveData<String>?=null

    var downloadFlag=WallpaperManager.FLAG_SYSTEM
    var shareFlag=WallpaperManager.FLAG_LOCK

    /**
     * Computed once at construction, with a trailing slash so file names can be appended directly.
     */
    var saveDirectory:String=Environment.getExternalStoragePublicDirectory(Environment
        .DIRECTORY_PICTURES).absolutePath +"/"

    var downloadMessage:MutableLiveData<String>?=null

    override fun onCleared() {
        // A CopyImageJob still running after the view model is cleared then posts nothing.
        downloadMessage =null
    }
}
