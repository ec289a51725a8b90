package app.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.model.AdsApps
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.views.MyApsFragment

class AppListAdapter(var host: MyApsFragment)
    :BaseQuickAdapter<AdsApps,BaseViewHolder>(R.layout.fragment_item_app){

    override fun convert(holder: BaseViewHolder, item: AdsApps) {
        holder.setText(R.id.title,item.title)

        Glide.with(host)
            .load(item.icon)
            .into(holder.getView(R.id.icon) as AppCompatImageView)
    }
}
