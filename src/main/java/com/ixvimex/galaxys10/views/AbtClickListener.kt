/*
 * Click handler that turns one of three action codes into a call on the host MainActivity's
 * helper. Codes store and moreApps both call openStore and differ only by its boolean flag, while
 * finish calls showExitDialog.
 */
package com.ixvimex.galaxys10.views

import android.view.View

class AbtClickListener constructor(var action: Int, var fragment: AbtFragment): View.OnClickListener {

    companion object {
        const val store = 0
        const val moreApps = 1
        const val finish = 2
    }


    override fun onClick(v: View?) {
        // Any code other than 0, 1 or 2 ends in a thrown NullPointerException.
        when(action){
            store -> {
                // A detached fragment gives null, so the click does nothing; a host that is not a
                // MainActivity throws ClassCastException.
                val activity: MainActivity? = fragment.activity as MainActivity?
                activity?.helper?.openStore(true, "");
            }
            moreApps -> {
                val activity: MainActivity? = fragment.activity as MainActivity?
                activity?.helper?.openStore(false, "");
            }
            finish -> {
                val activity: MainActivity? = fragment.activity as MainActivity?
                activity?.helper?.showExitDialog()
            }
            else -> throw NullPointerException()
        }
    }
}
