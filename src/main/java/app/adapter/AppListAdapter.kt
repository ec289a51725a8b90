/*
 * Binds each AdsApp to a row of the fragment_item_app layout: convert puts the title in the title
 * view and has Glide load the icon into the row's image view.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.model.AdsApp
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.views.MyApsFragment

class AppListAdapter(var host: MyApsFragment)
    :BaseQuickAdapter<AdsApp,BaseViewHolder>(R.layout.fragment_item_app){

    override fun convert(holder: BaseViewHolder, item: AdsApp) {
        holder.setText(R.id.title,item.title)

        // Glide.with(host) ties the icon load to the host fragment's lifecycle, so the request
        // stops when that fragment is destroyed.
        Glide.with(host)
            .load(item.icon)
            .into(holder.getView(R.id.icon) as AppCompatImageView)
    }
}
