/*
 * Shows a non-cancelable loading dialog while an interstitial ad loads, and offers an exit dialog
 * on back press. start() must run first: it creates the handler, dialog and ad, wires
 * AdStateListener and AdDismissListener, and schedules dismissRunnable. The dialog closes when the
 * ad fails or opens, or after 5000 ms. AdDismissListener then cancels the timeout and clears
 * MainActivity.active, after which onAdLoaded no longer shows the ad. The three fields are shared
 * with both listener classes, which read and null them.
 */
package app.ads

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.views.MainActivity
import net.idik.lib.cipher.so.CipherClient

/**
 * handler, interstitialAd and dialog start null; start() assigns them and the listeners clear them.
 */
class AdsController (val activity: MainActivity) {

    var handler: Handler? = null
    var interstitialAd: InterstitialAd? = null
    var dialog: AlertDialog? = null

    init {
        MobileAds.initialize(activity)
    }

    /**
     * Dismissal goes through the dialog, so AdDismissListener runs the same cleanup as when an ad
     * event closes it.
     */
    val dismissRunnable = object: Runnable {
        override fun run() {
            if (MainActivity.active)
                dialog?.dismiss()
        }
    }

    /**
     * Shows the loading dialog, loads the interstitial and posts the pending auto-dismiss.
     */
    fun start() {
        handler = Handler(Looper.getMainLooper())
        dialog = AlertDialog.Builder(activity, R.style.DialogTheme)
            .setView(R.layout.fragment_ld1)
            .setCancelable(false)
            .create()
        dialog?.setOnDismissListener(AdDismissListener(this))
        dialog?.show()
        interstitialAd = InterstitialAd(activity)
        interstitialAd?.adUnitId = CipherClient.ad3()
        interstitialAd?.adListener = AdStateListener(this)
        interstitialAd?.loadAd(AdRequest.Builder().build())
        // Posted after loadAd, so the 5000 ms delay caps how long the dialog blocks the screen
        // when the ad neither fails nor opens.
        handler?.postDelayed(dismissRunnable, 5000)
    }

    fun handleBackPressed() {
        showExitDialog()
    }

    fun showExitDialog() {
        val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        builder.setTitle(R.string.app_name)
            .setMessage(R.string.dialog_exit_msg)
            .setPositiveButton(R.string.dialog_exit_review, ExitDialogClickListener(0, this))
            .setNegativeButton(R.string.dialog_exit_exit, ExitDialogClickListener(1, this))
        builder.create().show()
    }

    /**
     * kind 0 opens this app's store listing and kind 1 exits.
     */
    class ExitDialogClickListener(val kind: Int, val owner: AdsController): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (kind) {
                0 -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + owner.activity.packageName)
                    // With no app to resolve the intent, startActivity would throw
                    // ActivityNotFoundException, so the click then does nothing.
                    if (intent.resolveActivity(owner.activity.packageManager) != null)
                        owner.activity.startActivity(intent)
                }
                1 -> {
                    // Cancels the timeout and clears the flag and the ad before finish(), so a
                    // late onAdLoaded shows nothing.
                    owner.handler?.removeCallbacks(owner.dismissRunnable)
                    MainActivity.active = false
                    owner.interstitialAd = null
                    owner.activity.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }

    fun openStore(app: Boolean, uri: String) {
        if (activity == null) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // With app true, an empty uri falls back to this app's own listing; with app false,
            // the developer page id comes from CipherClient.dp().
            if (app) {
                if (uri.isNotEmpty())
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$uri")
                else
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
            } else
                intent.data = Uri.parse("https://play.google.com/store/apps/developer?id="+CipherClient.dp())
            if (intent.resolveActivity(activity.packageManager) != null)
                activity.startActivity(intent)
        } catch (e: Exception) { }
    }
}
