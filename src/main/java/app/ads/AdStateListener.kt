package app.ads

import com.ixvimex.galaxys10.views.MainActivity

class AdStateListener(val controller: AdsController): com.google.android.gms.ads.AdListener() {

    /**
     * Clears adListener, then dismisses any dialog still showing.
     */
    override fun onAdFailedToLoad(code: Int) {
        controller.adListener = null
        if (controller.dialog != null)
            controller.dialog?.dismiss()
    }

    override fun onAdOpened() {
        if (controller.dialog != null) {
            controller.dialog?.dismiss()
        }
    }

    override fun onAdLoaded() {
        // Forwards only while MainActivity.active; a null adListener makes this a no-op.
        if (MainActivity.active) controller.adListener?.show()
    }

    override fun onAdClosed() {
        controller.adListener = null
    }
}
