/*
 * Does nothing on click, so the button only closes the dialog.
 */
package app.solrorio.list

import android.content.DialogInterface

object CancelClickListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
