/*
 * Shows one selected wallpaper full screen and lets the user toggle its controls, mark it as a
 * favourite, and set, download or share it. The image comes from the activity-scoped
 * DataViewModel's selectedImage. A DAO LiveData fills likeId, which LikeClickListener reads to
 * decide between adding and deleting the favourite. Most buttons use ActionClickListener chosen by
 * an integer action code, and the set, download and share paths all end in downloadImage with
 * different flags. onCreate prepares the shared TransitionSet and interstitial ad and enters full
 * screen, which onDestroy undoes, while view lookups go through getCachedView, whose cache
 * onDestroyView clears.
 */
package com.ixvimex.galaxys10.views

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.model.UserImage
import app.model.WallpaperItem
import app.pulldata.DataViewModel
import app.pulldata.FullAdCallback
import app.pulldata.WallpaperViewModel
import app.solrorio.list.WallpaperLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent
import i.a.a.a
import net.idik.lib.cipher.so.CipherClient
import java.util.ArrayList

class FullPaperFragment : Fragment() {
    /**
     * Maps view ids to views found in the current hierarchy. It is created lazily by getCachedView
     * and cleared in onDestroyView, so a recreated view never gets stale references from an
     * earlier one.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Built at most once by action 2 and reused on later clicks. onDestroy dismisses it if it
     * exists.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Store type 1 invokes FragmentProvider, which returns this fragment, so this
     * WallpaperViewModel is scoped to the fragment and built with the fragment's default factory.
     */
    private val paperViewModelLazy: Lazy<WallpaperViewModel> =
        ViewModelLazy(WallpaperViewModel::class, ViewModelStoreProvider(1, FragmentProvider(this)), { defaultViewModelProviderFactory })
    /**
     * Store type 0 and ViewModelFactoryProvider both use the host activity, so this DataViewModel,
     * including selectedImage, is the instance held in the activity's store rather than a
     * per-fragment one.
     */
    private val likeViewModelLazy: Lazy<DataViewModel> =
        ViewModelLazy(DataViewModel::class, ViewModelStoreProvider(0, this), ViewModelFactoryProvider(this))

    /**
     * Set up once in onCreate. Action 1 reuses it for every toggle of the controls.
     */
    private val transitionSet = TransitionSet()
    /**
     * Latest value emitted by getPathById. Null or empty means the image is not saved, and
     * LikeClickListener uses this to choose between add and delete.
     */
    private var likeId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_full, container, false)
        return root
    }

    /**
     * Listeners are attached here because getCachedView needs the view from onCreateView. The back
     * button is wired before the early return, so back still works when no image is selected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getCachedView(R.id.goback) as AppCompatImageView).setOnClickListener(ActionClickListener(4, this))
        // With no selected image the method stops here, and none of the other buttons get
        // listeners.
        var item = getLikeViewModel().selectedImage ?: return
        // DiskCacheStrategy.ALL keeps the source data as well as the transformed image.
        // downloadImage later loads the same url with DATA, so it can reuse that cached source.
        Glide.with(this).load(item.netUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(getCachedView(R.id.full) as AppCompatImageView)
        // A non-empty likeId marks the image as saved. getPathById may return null, and then
        // the star keeps its layout default and likeId stays null.
        getLikeViewModel().getDao().getPathById(item.id)?.observe(viewLifecycleOwner, Observer<String?> {
            likeId = it
            if (likeId?.isNotEmpty() == true) {
                (getCachedView(R.id.like) as AppCompatImageView).setImageResource(R.drawable.ic_star_purple)
            } else {
                (getCachedView(R.id.like) as AppCompatImageView).setImageResource(R.drawable.ic_star_grey)
            }
        })
        (getCachedView(R.id.full) as AppCompatImageView).setOnClickListener(ActionClickListener(0, this))
        (getCachedView(R.id.st) as AppCompatImageView).setOnClickListener(ActionClickListener(1, this))
        (getCachedView(R.id.like) as AppCompatImageView).setOnClickListener(LikeClickListener(item, this))
        (getCachedView(R.id.stwp) as AppCompatImageView).setOnClickListener(ActionClickListener(2, this))
        (getCachedView(R.id.down) as AppCompatImageView).setOnClickListener {
            // Runtime permissions exist from M (API 23). From Q (API 29) onward, and below M, the
            // else branch downloads without asking for WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Ask for storage access, showing a rationale dialog when something is still missing.
                val permissionRequest = a(this)
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val message = "We need storage permission to save pictures"
                val permissionFragment = permissionRequest.a
                if (permissionFragment != null) {
                    val requestContext = permissionFragment.context
                    if (requestContext != null) {
                        permissionFragment.a0 = MutableLiveData()
                        val denied = ArrayList<String>()
                        // Collects every requested permission not yet granted. With
                        // WRITE_EXTERNAL_STORAGE already granted the list stays empty and no
                        // dialog is shown.
                        for (permission in permissions) {
                            if (requestContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                denied.add(permission)
                            }
                        }
                        if (denied.isEmpty()) {
                            permissionFragment.a0.value = a.a_2.b.a
                        } else {
                            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requestContext, R.style.DialogTheme)
                            dialogBuilder.setTitle("Permission")
                            dialogBuilder.setMessage(message)
                            dialogBuilder.setPositiveButton("Yes", i.a.a.b(denied, permissionFragment, permissions, message))
                            // The null listener means Cancel only closes the dialog and sets no
                            // result from this button.
                            dialogBuilder.setNegativeButton("Cancel", null)
                            dialogBuilder.create().show()
                        }
                    }
                }
                // Observed with viewLifecycleOwner so it stops once the view is destroyed. The
                // first branch starts the download with downloadFlag, and the second sends the
                // user to this app's settings page.
                permissionRequest.a!!.a0.observe(viewLifecycleOwner, Observer<a.a_2> {
                    when (it) {
                        is a.a_2.b -> {
                            downloadImage(this, getPaperViewModel().downloadFlag)
                        }
                        is a.a_2.c_2 -> {
                            // Open this app's settings page so the permission can be granted there.
                            val settingsHost: Fragment? = a(this).a
                            if (settingsHost != null) {
                                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                // The "package" scheme with this app's package name targets this
                                // app's own details screen.
                                intent.data = Uri.fromParts("package", settingsHost.activity?.packageName, null)
                                var settingsActivity: ComponentName? = null
                                val packageManager = settingsHost.activity?.packageManager
                                if (packageManager != null) {
                                    // resolveActivity returns null when nothing handles the
                                    // intent. The check below then skips startActivity instead of
                                    // letting it throw ActivityNotFoundException.
                                    settingsActivity = intent.resolveActivity(packageManager)
                                }
                                if (settingsActivity != null) {
                                    settingsHost.activity?.startActivity(intent)
                                }
                            }
                        }
                    }
                })
            } else {
                // Below M, or on Q and later, the download starts at once.
                downloadImage(this, getPaperViewModel().downloadFlag)
            }
        }
        (getCachedView(R.id.share) as AppCompatImageView).setOnClickListener(ActionClickListener(3, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ChangeBounds and Fade run together over 300 ms with an ease-in-out curve for the control
        // toggle in action 1.
        transitionSet.apply {
            addTransition(ChangeBounds())
            addTransition(Fade())
            setDuration(300L)
            setInterpolator(FastOutSlowInInterpolator())
        }
        context?.let { hostContext ->
            paperViewModelLazy.value.apply {
                // Reuses an interstitial already held by the view model, so a fragment recreated
                // later keeps the same ad object.
                val ad = interstitialAd ?: InterstitialAd(hostContext)
                interstitialAd = ad
                ad.adUnitId = CipherClient.ad3()
                // FullAdCallback receives the view model itself, the receiver of this apply block.
                interstitialAd?.adListener = FullAdCallback(this)
                // Only request a new ad when none is loaded yet.
                if (!ad.isLoaded) {
                    interstitialAd?.loadAd(AdRequest.Builder().build())
                }
            }
        }
        // The host must be MainActivity or the cast throws. This is paired with
        // setFullScreen(false) in onDestroy.
        activity?.apply {
            (this as MainActivity).setFullScreen(true)
        }
    }

    /**
     * Leaves full screen to match onCreate, and dismisses the loading dialog so its window is not
     * left behind after the fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.apply {
            (this as MainActivity).setFullScreen(false)
        }
        loadingDialog?.apply {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the next view hierarchy is looked up afresh rather than served from
        // references into the destroyed one.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        // Page name must match the one passed to onPageStart in onResume so the analytics start
        // and end pair up.
        MobclickAgent.onPageEnd("FullPaperFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("FullPaperFragment")
    }

    /**
     * Returns null when there is no view yet or the id is not in it. Null results are not stored,
     * so a later call tries again. Example: the first call for R.id.like runs findViewById, and
     * the second returns the map entry.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = view?.findViewById<View>(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    fun getPaperViewModel(): WallpaperViewModel {
        return paperViewModelLazy.value
    }

    fun getLikeViewModel(): DataViewModel {
        return likeViewModelLazy.value
    }

    /**
     * type 0 treats owner as a Fragment and uses its activity's store. type 1 treats owner as a
     * function returning a ViewModelStoreOwner and uses that store. Any other type throws. The
     * casts are unchecked, so a wrong owner fails only when invoked.
     */
    private class ViewModelStoreProvider(private val type: Int, private val owner: Any) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return when (type) {
                0 -> (owner as Fragment).requireActivity().viewModelStore
                1 -> ((owner as () -> Any?)() as ViewModelStoreOwner).viewModelStore
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Supplies the activity's default factory so the activity-scoped DataViewModel is built the
     * same way from any fragment.
     */
    private class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * Lets store type 1 obtain this fragment lazily as its ViewModelStoreOwner.
     */
    private class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    /**
     * Only changes the stored data. The star icon is updated solely by the getPathById observer in
     * onActivityCreated.
     */
    private class LikeClickListener(private val item: WallpaperItem, private val fragment: FullPaperFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Null or empty likeId means not saved, so the image is added with sortOrder 0.
            // Otherwise it is deleted by item id.
            if (fragment.likeId == null || fragment.likeId!!.isEmpty()) {
                fragment.getLikeViewModel().addUserImage(
                    UserImage(
                        id = item.id,
                        sortOrder = 0,
                        title = item.title,
                        netUrl = item.netUrl,
                    )
                )
            } else {
                fragment.getLikeViewModel().deleteUserImage(item.id)
            }
        }
    }

    /**
     * Action codes: 0 is the image tap, 1 is the st arrow, 2 is stwp, 3 is share and 4 is back.
     * Any other code throws.
     */
    class ActionClickListener(private val action: Int, private val fragment: FullPaperFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                // A tap on the image shows the st arrow if it is hidden. It hides the arrow only
                // when like is gone, so with st and like both visible nothing changes.
                0 -> {
                    val st = fragment.getCachedView(R.id.st) as AppCompatImageView
                    if (st.visibility == View.GONE) {
                        st.visibility = View.VISIBLE
                    } else {
                        val like = fragment.getCachedView(R.id.like) as AppCompatImageView
                        if (like.visibility == View.GONE) {
                            st.visibility = View.GONE
                        }
                    }
                }
                1 -> {
                    // Must run before the visibility changes below so the transition records the
                    // starting layout and animates the change.
                    TransitionManager.beginDelayedTransition(fragment.getCachedView(R.id.fullparent) as ConstraintLayout, fragment.transitionSet)
                    val like = fragment.getCachedView(R.id.like) as AppCompatImageView
                    // The icon follows like's visibility before the flip. If like is hidden and
                    // about to appear, st gets down, and if like is visible and about to hide, st
                    // gets up.
                    if (like.visibility != View.VISIBLE) {
                        (fragment.getCachedView(R.id.st) as AppCompatImageView).setImageResource(R.drawable.down)
                    } else {
                        (fragment.getCachedView(R.id.st) as AppCompatImageView).setImageResource(R.drawable.up)
                    }
                    // Each control flips on its own, so they stay in step only as long as they
                    // share the same visibility.
                    like.visibility = if (like.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    val stwp = fragment.getCachedView(R.id.stwp) as AppCompatImageView
                    stwp.visibility = if (stwp.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    val down = fragment.getCachedView(R.id.down) as AppCompatImageView
                    down.visibility = if (down.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    val share = fragment.getCachedView(R.id.share) as AppCompatImageView
                    share.visibility = if (share.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                2 -> {
                    if (fragment.loadingDialog == null) {
                        fragment.loadingDialog = AlertDialog.Builder(fragment.context).create()
                    }
                    fragment.loadingDialog?.setCanceledOnTouchOutside(false)
                    fragment.loadingDialog?.setCancelable(false)
                    fragment.loadingDialog?.show()
                    // Content is set after show because the AlertDialog installs its own layout
                    // when first shown, which would replace a view set earlier.
                    fragment.loadingDialog?.setContentView(R.layout.fragment_ld1)
                    // Removing the background and using MATCH_PARENT width and height makes
                    // fragment_ld1 fill the screen with no dialog frame.
                    fragment.loadingDialog?.window?.setBackgroundDrawable(null)
                    val lp = fragment.loadingDialog?.window?.attributes?.apply {
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    fragment.loadingDialog?.window?.attributes = lp
                    // Initialises the wallpaper view model before the download starts.
                    fragment.getPaperViewModel()
                    // Flag 0 is used here, shareFlag for share, and downloadFlag for the download
                    // button.
                    downloadImage(fragment, 0)
                }
                3 -> {
                    downloadImage(fragment, fragment.getPaperViewModel().shareFlag)
                }
                4 -> {
                    // The cast throws if the host is not MainActivity.
                    val mainActivity = fragment.activity as MainActivity
                    mainActivity.onBackPressed()
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Shared by the set, share and download paths, which differ only in the flag handed to
         * WallpaperLoadListener together with the fragment. asFile with DiskCacheStrategy.DATA
         * fetches the unmodified source file for the selected url.
         */
        fun downloadImage(fragment: FullPaperFragment, flag: Int) {
            val request = Glide.with(fragment).asFile().load(fragment.getLikeViewModel().selectedImage?.netUrl)
                .listener(WallpaperLoadListener(fragment, flag)).diskCacheStrategy(DiskCacheStrategy.DATA)
            // Loads the file at its original size into a preload target.
            request.preload()
        }
    }
}
