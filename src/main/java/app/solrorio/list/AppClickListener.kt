/*
 * Turns a tap on a row of the apps list into a request to the hosting MainActivity's helper to
 * open that app's store page by package name. Nothing happens when the fragment has no activity.
 */
package app.solrorio.list

import android.view.View
import app.model.AdsApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ixvimex.galaxys10.views.MainActivity
import com.ixvimex.galaxys10.views.MyApsFragment

/**
 * A tapped app opens its store page.
 */
class AppClickListener(private val fragment: MyApsFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val app = adapter.data[position] as AdsApp
        (fragment.activity as MainActivity?)?.helper?.openStore(true, app.packageName)
    }
}
