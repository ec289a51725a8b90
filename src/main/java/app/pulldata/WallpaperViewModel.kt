package app.pulldata

import android.app.WallpaperManager
import android.os.Environment
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.InterstitialAd
import h.q.s

class WallpaperViewModel: ViewModel()  {

    var interstitialAd:InterstitialAd? =null

    var wallpaperMessage:s<String>?=null

    var systemFlag=WallpaperManager.FLAG_SYSTEM
    var lockFlag=WallpaperManager.FLAG_LOCK

    var saveDirectory:String=Environment.getExternalStoragePublicDirectory(Environment
        .DIRECTORY_PICTURES).absolutePath +"/"

    var downloadMessage:s<String>?=null

    override fun onCleared() {
        downloadMessage =null
    }
}
