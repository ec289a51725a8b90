/*
 * Resets the controller once its loading dialog closes: drops the dialog, cancels the pending
 * auto-dismiss and clears MainActivity.active.
 */
package app.ads

import android.content.DialogInterface
import com.ixvimex.galaxys10.views.MainActivity

class AdDismissListener(val controller: AdsController): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        controller.dialog = null
        controller.handler?.removeCallbacks(controller.dismissRunnable)
        MainActivity.active = false
    }
}
