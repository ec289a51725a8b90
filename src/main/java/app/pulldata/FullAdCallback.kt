package app.pulldata

import c.e.b.a.a.b

class FullAdCallback (private val viewModel: WallpaperViewModel) :
    b() {
    override fun b(p0: Int) {
        viewModel.interstitialAd =null
    }



    override fun a() {
        viewModel.wallpaperMessage?.g("Set Wallpaper Successful ")
        viewModel.wallpaperMessage =null

    }


}
