/*
 * Binds each WallpaperItem to a thumbnail cell by loading its netUrl into the thumb image view
 * with Glide. Implementing LoadMoreModule lets the BaseQuickAdapter library attach its load-more
 * behaviour to this list.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvimex.galaxys10.R
import app.model.WallpaperItem

class FragmentImageAdapter(var fragment:Fragment)
    :BaseQuickAdapter<WallpaperItem, BaseViewHolder>(R.layout.fragment_item_img), LoadMoreModule{

    override fun convert(holder: BaseViewHolder, item: WallpaperItem) {
        // The load follows the given fragment's lifecycle, so requests for rows stop once that
        // fragment is gone.
        Glide.with(fragment)
            .load(item.netUrl)
            .into(holder.getView(R.id.thumb) as AppCompatImageView)


    }

}
