/*
 * Confirms a delete: removes the image through the view model and at once from the adapter and
 * list, flagging the fragment to skip the next database update.
 */
package app.solrorio.list

import android.content.DialogInterface
import app.model.WallpaperItem

class DeleteConfirmListener(private val solroRioFragment: SolroRioFragment, private val paper: WallpaperItem): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
            solroRioFragment.let {
                it.skipNextUpdate = true
                it.viewModel.deleteUserImage(paper.id)
                it.adapter?.remove(it.adapter?.data?.indexOf(paper)!!)
                it.items?.remove(paper)
            }
    }
}
