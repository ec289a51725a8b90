/*
 * Supplies LoadMoreView's four state sub-views by fixed ids looked up in the holder, so the
 * inherited setLoadMoreStatus can show one and set the other three GONE. The holder's layout needs
 * all four ids.
 */
package app.loadmore.view

import android.view.View
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Built-in LoadMoreView implementation.
 */
class DefaultLoadMoreView : LoadMoreView() {
    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }
}
