/*
 * Fragment that inflates fragment_abt, reports page start and end to Umeng on resume and pause,
 * and in onViewCreated builds an adaptive banner ad and click handlers for its text links. The pp
 * link navigates through the activity's NavController, while rate, ggap and finish pass an
 * AbtClickListener action code that reaches MainActivity's helper. Views are found through
 * findCachedViewById, and its map is emptied in onDestroyView so that a recreated view never gets
 * instances from the old one.
 */
package com.ixvimex.galaxys10.views

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import app.solrorio.list.AbtBannerController

import androidx.navigation.Navigation
import androidx.transition.TransitionManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent

import net.idik.lib.cipher.so.CipherClient

import java.util.HashMap

class AbtFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_abt, container, false)
    }

    override fun onDestroyView() {
        // Without this, a later view would get views from the destroyed layout out of the map.
        viewCache?.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        // The page name must match the one given to onPageStart so that Umeng pairs the two calls.
        MobclickAgent.onPageEnd("AbtFragment");
        super.onPause()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("AbtFragment")
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val display = activity?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)

        val density = outMetrics.density
        // This non-null cast throws if bn is missing, so the lookup only works after the view has
        // been created.
        val container = findCachedViewById(R.id.bn) as RelativeLayout
        val width = container.width.toFloat()
        // Before layout the width is still 0, so the screen width in pixels is used, and dividing
        // by density gives dp. For example, 1080 px at density 2.625 gives 411 dp.
        val adWidth = ((if (width == 0f) outMetrics.widthPixels.toFloat() else width) / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        val adView = AdView(context)
        (findCachedViewById(R.id.bn) as RelativeLayout?)?.addView(adView)
        adView.adUnitId = CipherClient.ad2()
        adView.adSize = adSize
        adView.loadAd(AdRequest.Builder().build())
        // AbtBannerController is handed this fragment and receives the AdView's listener
        // callbacks.
        adView.adListener = AbtBannerController(this)

        (findCachedViewById(R.id.pp) as AppCompatTextView).setOnClickListener {
            try {
                // The root of fragment_abt must be a ConstraintLayout. A failed cast or navigation
                // is swallowed by the catch, so the tap then does nothing.
                TransitionManager.beginDelayedTransition(view as ConstraintLayout, null)
                Navigation.findNavController(activity as Activity, R.id.fragment).navigate(R.id.action_bottom_more_to_prFragment, null, null)
            } catch (e: Exception) {
            }
        }

        (findCachedViewById(R.id.rate) as AppCompatTextView).setOnClickListener(AbtClickListener(AbtClickListener.store, this));
        (findCachedViewById(R.id.ggap) as AppCompatTextView).setOnClickListener(AbtClickListener(AbtClickListener.moreApps, this));
        (findCachedViewById(R.id.finish) as AppCompatTextView).setOnClickListener(AbtClickListener(AbtClickListener.finish, this));
    }

    // Views already looked up by id, cleared in onDestroyView
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) { viewCache = HashMap() }
        var view = viewCache!![resId]
        if(view == null){
            // If the fragment has no view or the id is absent, null is returned and nothing is
            // cached, so a later call tries the lookup again.
            view = this.view?.findViewById(resId) ?: return null
            viewCache!![resId] = view
        }
        return view
    }


}
