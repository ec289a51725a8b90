package app.ads

import com.ixvimex.galaxys10.views.MainActivity

class AdStateListener(val controller: AdsController): com.google.android.gms.ads.AdListener() {

    /**
     * Clears interstitialAd, then dismisses any dialog still showing.
     */
    override fun onAdFailedToLoad(code: Int) {
        controller.interstitialAd = null
        if (controller.dialog != null)
            controller.dialog?.dismiss()
    }

    override fun onAdOpened() {
        if (controller.dialog != null) {
            controller.dialog?.dismiss()
        }
    }

    override fun onAdLoaded() {
        // Forwards only while MainActivity.active; a null interstitialAd makes this a no-op.
        if (MainActivity.active) controller.interstitialAd?.show()
    }

    override fun onAdClosed() {
        controller.interstitialAd = null
    }
}
