package com.ixvimex.galaxys10.views

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.model.UserImage
import app.model.WallpaperItem
import app.pulldata.DataViewModel
import app.pulldata.FullAdCallback
import app.pulldata.WallpaperViewModel
import app.solrorio.list.WallpaperLoadListener
import c.d.a.c_2
import c.d.a.n.u.k
import c.d.a.r.h.g_2
import c.d.a.t.e
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent
import h.o.d.o0
import h.q.b0
import h.q.d0
import h.q.h0
import h.q.i0
import h.q.s
import h.q.t
import h.y.p
import h.y.r
import h.y.x
import i.a.a.a
import net.idik.lib.cipher.so.CipherClient
import java.io.File
import java.util.ArrayList

class FullPaperFragment : Fragment() {
    private var viewCache: HashMap<Int, View>? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * The wallpaper model uses this fragment's own store, through type 1. The like model uses the
     * activity's store, so the selected image is shared with other screens.
     */
    private val paperViewModelLazy: Lazy<WallpaperViewModel> =
        b0(WallpaperViewModel::class, ViewModelStoreProvider(1, FragmentProvider(this)), o0(this))
    private val likeViewModelLazy: Lazy<DataViewModel> =
        b0(DataViewModel::class, ViewModelStoreProvider(0, this), ViewModelFactoryProvider(this))

    private val transitionSet = r()
    private var likeId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_full, container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getCachedView(R.id.goback) as AppCompatImageView).setOnClickListener(ActionClickListener(4, this))
        // Without a selected image the method stops here. Only the back button has been wired by
        // then.
        var item = getLikeViewModel().selectedImage ?: return
        c_2.d(this).n(item.netUrl).e(k.a_4).A(getCachedView(R.id.full) as AppCompatImageView)
        // A non-empty likeId marks the image as saved. checkUserImage may return null, and then
        // the star keeps its layout default and likeId stays null.
        getLikeViewModel().getRepository().checkUserImage(item.id)?.d(viewLifecycleOwner, t<String?> {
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
            // Runtime permissions exist only from M. On Q and later, this path skips the request
            // and downloads directly, as it does below M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Ask for storage access, showing a rationale dialog when something is still missing.
                val permissionRequest = a(this)
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val message = "We need storage permission to save pictures"
                val permissionFragment = permissionRequest.a
                if (permissionFragment != null) {
                    val requestContext = permissionFragment.context
                    if (requestContext != null) {
                        permissionFragment.a0 = s()
                        val denied = ArrayList<String>()
                        for (permission in permissions) {
                            if (requestContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                denied.add(permission)
                            }
                        }
                        // Nothing is missing, so the granted result is posted at once and no
                        // rationale dialog is shown.
                        if (denied.isEmpty()) {
                            permissionFragment.a0.i(a.a_2.b.a)
                        } else {
                            val dialogBuilder = h.b.k.g_2.a(requestContext, R.style.DialogTheme)
                            dialogBuilder.a.f = "Permission"
                            dialogBuilder.a.h = message
                            dialogBuilder.a.i = "Yes"
                            // The "Yes" action gets only the denied permissions plus the full list
                            // and message. "Cancel" has no handler.
                            dialogBuilder.a.j = i.a.a.b(denied, permissionFragment, permissions, message)
                            dialogBuilder.a.k = "Cancel"
                            dialogBuilder.a.l = null
                            dialogBuilder.a().show()
                        }
                    }
                }
                // Outcomes from this tap arrive through the a0 set just above. b means granted and
                // starts the download; c_2 sends the user to this app's settings page.
                permissionRequest.a!!.a0.d(viewLifecycleOwner, t<a.a_2> {
                    when (it) {
                        is a.a_2.b -> {
                            downloadImage(this, getPaperViewModel().systemFlag)
                        }
                        is a.a_2.c_2 -> {
                            // Open this app's settings page so the permission can be granted there.
                            val settingsHost: Fragment? = a(this).a
                            if (settingsHost != null) {
                                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                intent.data = Uri.fromParts("package", settingsHost.activity?.packageName, null)
                                var settingsActivity: ComponentName? = null
                                val packageManager = settingsHost.activity?.packageManager
                                if (packageManager != null) {
                                    settingsActivity = intent.resolveActivity(packageManager)
                                }
                                // The settings screen is started only when some activity resolves
                                // the intent, so startActivity never meets an unresolved intent
                                // here.
                                if (settingsActivity != null) {
                                    settingsHost.activity?.startActivity(intent)
                                }
                            }
                        }
                    }
                })
            } else {
                downloadImage(this, getPaperViewModel().systemFlag)
            }
        }
        (getCachedView(R.id.share) as AppCompatImageView).setOnClickListener(ActionClickListener(3, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transitionSet.apply {
            I(h.y.b())
            I(h.y.k())
            K(300L)
            L(h.p.a.a.b())
        }
        context?.let { hostContext ->
            paperViewModelLazy.value.apply {
                // An ad already held by the view model is reused rather than rebuilt.
                val ad = interstitialAd ?: c.e.b.a.a.j_2(hostContext)
                interstitialAd = ad
                ad.c(CipherClient.ad3())
                interstitialAd?.b(FullAdCallback(this))
                // Only request a new ad when none is loaded yet.
                val loaded: Boolean? = interstitialAd?.let { currentAd ->
                    val internalAd = currentAd.a
                    var ready = false
                    try {
                        // When e is null, or the check throws RemoteException, the ad counts as
                        // not ready and a new load is requested.
                        if (internalAd.e != null) {
                            ready = internalAd.e.u()
                        }
                    } catch (exception: RemoteException) {
                        x.V2("#008 Must be called on the main UI thread.", exception)
                    }
                    ready
                }
                // interstitialAd is assigned just above, so loaded is not null here.
                if (!loaded!!) {
                    interstitialAd?.a(c.e.b.a.a.d.a().a())
                }
            }
        }
        // The host must be MainActivity or the cast throws. This is paired with
        // setBarsVisible(false) in onDestroy.
        activity?.apply {
            (this as MainActivity).setBarsVisible(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.apply {
            (this as MainActivity).setBarsVisible(false)
        }
        // The loading dialog may still be showing, so it is dismissed with the fragment.
        loadingDialog?.apply {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old view hierarchy, so a recreated view must not get them
        // back.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("FullPaperFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("FullPaperFragment")
    }

    /**
     * A miss is not cached when the view is not created yet or the id is absent, so a later call
     * retries the lookup.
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
     * Type 0 gives the activity's store. Type 1 calls owner and uses the store of whatever it
     * returns. Any other type throws.
     */
    private class ViewModelStoreProvider(private val type: Int, private val owner: Any) : () -> h0 {
        override fun invoke(): h0 {
            return when (type) {
                0 -> (owner as Fragment).requireActivity().i()
                1 -> ((owner as () -> Any?)() as i0).i()
                else -> throw NullPointerException()
            }
        }
    }

    private class ViewModelFactoryProvider(private val fragment: Fragment) : () -> d0 {
        override fun invoke(): d0 {
            return fragment.requireActivity().l()
        }
    }

    private class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    private class LikeClickListener(private val item: WallpaperItem, private val fragment: FullPaperFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // A null or empty likeId counts as not saved, so the tap adds the image. Otherwise it
            // deletes by item.id.
            if (fragment.likeId == null || fragment.likeId!!.isEmpty()) {
                fragment.getLikeViewModel().addUserImage(
                    UserImage(
                        imageId = item.id,
                        userId = 0,
                        name = item.title,
                        bitmapUrl = item.netUrl,
                    )
                )
            } else {
                fragment.getLikeViewModel().deleteUserImage(item.id)
            }
        }
    }

    class ActionClickListener(private val action: Int, private val fragment: FullPaperFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    // Tapping the image shows st when hidden. It hides st only while the action
                    // buttons are collapsed, meaning like is GONE.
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
                    p.a(fragment.getCachedView(R.id.fullparent) as ConstraintLayout, fragment.transitionSet)
                    p.a(fragment.getCachedView(R.id.fullparent) as ConstraintLayout, fragment.transitionSet)
                    val like = fragment.getCachedView(R.id.like) as AppCompatImageView
                    // The st icon is chosen from the state before the toggle: down while
                    // collapsed, up while expanded.
                    if (like.visibility != View.VISIBLE) {
                        (fragment.getCachedView(R.id.st) as AppCompatImageView).setImageResource(R.drawable.down)
                    } else {
                        (fragment.getCachedView(R.id.st) as AppCompatImageView).setImageResource(R.drawable.up)
                    }
                    // Each button is toggled on its own, so they stay in step only if they start
                    // with the same visibility.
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
                        // The dialog is built once and reused on later taps.
                        fragment.loadingDialog = AlertDialog.Builder(fragment.context).create()
                    }
                    fragment.loadingDialog?.setCanceledOnTouchOutside(false)
                    fragment.loadingDialog?.setCancelable(false)
                    fragment.loadingDialog?.show()
                    // The content is set after show(), once the dialog has built its own layout,
                    // so it replaces that layout.
                    fragment.loadingDialog?.setContentView(R.layout.fragment_ld1)
                    // A null background and MATCH_PARENT size let the loading layout cover the
                    // whole window.
                    fragment.loadingDialog?.window?.setBackgroundDrawable(null)
                    val lp = fragment.loadingDialog?.window?.attributes?.apply {
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    fragment.loadingDialog?.window?.attributes = lp
                    // Initialises the wallpaper view model before the download starts.
                    fragment.getPaperViewModel()
                    // Flag 0 is used here, lockFlag for share, and systemFlag for the download
                    // button.
                    downloadImage(fragment, 0)
                }
                3 -> {
                    downloadImage(fragment, fragment.getPaperViewModel().lockFlag)
                }
                4 -> {
                    // This needs MainActivity as host or the cast throws.
                    val mainActivity = fragment.activity as MainActivity
                    mainActivity.onBackPressed()
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * The URL comes from selectedImage, not from the item bound at click time. A null image
         * passes a null URL.
         */
        fun downloadImage(fragment: FullPaperFragment, flag: Int) {
            val request = c_2.d(fragment).l().D(fragment.getLikeViewModel().selectedImage?.netUrl)
                .B(WallpaperLoadListener(fragment, flag)).e(k.c_4)
            // Loads the file at its original size into a preload target.
            request.z(g_2<File>(request.B, Int.MIN_VALUE, Int.MIN_VALUE), null, request, e.a)
        }
    }
}
