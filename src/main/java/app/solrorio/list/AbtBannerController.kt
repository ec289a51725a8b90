package app.solrorio.list

import android.view.View
import com.google.android.gms.ads.AdListener
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.views.AbtFragment

/**
 * Shows the About tab's banner container when the banner loads and hides it when loading fails.
 */
class AbtBannerController(private val fragment: AbtFragment) : AdListener() {
    override fun onAdLoaded() {
        fragment.findCachedViewById(R.id.bn)?.visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        fragment.findCachedViewById(R.id.bn)?.visibility = View.GONE
    }
}
