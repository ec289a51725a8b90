package app.loadmore.view

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Base class for loadMoreViews.
 */
abstract class LoadMoreView {
    /**
     * Abstract method to get the loading sub-view.
     *
     * @param holder the helper containing the view to return.
     * @return the sub-view when in the loading state.
     */
    abstract fun getLoadingView(holder: BaseViewHolder): View

    /**
     * Abstract method to get the sub-view used when loading is complete.
     *
     * @param holder the helper containing the view to return.
     */
    abstract fun getLoadCompleteView(holder: BaseViewHolder): View

    /**
     * Abstract method to get the sub-view used when there was a loading failure.
     *
     * @param holder the helper containing the view to return.
     */
    abstract fun getLoadFailView(holder: BaseViewHolder): View

    /**
     * Abstract method to get the sub-view used when there is no more data to load.
     *
     * @param holder the helper containing the view to return.
     */
    abstract fun getLoadEndView(holder: BaseViewHolder): View

    /**
     * Updates the loading view for the given state.
     *
     * @param holder the helper containing the views.
     * @param loadMoreStatus the status to transition to.
     */
    open fun setLoadMoreStatus(holder: BaseViewHolder?, loadMoreStatus: LoadMoreStatus) {
        // Each branch shows exactly one of the four sub-views and hides the other three, so the
        // footer never shows two states at once; hidden views use GONE and take no layout space.
        when (loadMoreStatus) {
            LoadMoreStatus.Complete -> {
                // holder must be non-null; a null holder throws NullPointerException here, and the
                // same check opens every branch.
                setViewVisible(getLoadingView(holder!!), false)
                setViewVisible(getLoadCompleteView(holder), true)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), false)
            }
            // Loading hides the fail view, so an earlier failure message disappears as soon as a
            // retry starts.
            LoadMoreStatus.Loading -> {
                setViewVisible(getLoadingView(holder!!), true)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), false)
            }
            LoadMoreStatus.Fail -> {
                setViewVisible(getLoadingView(holder!!), false)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), true)
                setViewVisible(getLoadEndView(holder), false)
            }
            // End differs from Complete: only the end view is visible, and a footer click in this
            // state does not retry.
            LoadMoreStatus.End -> {
                setViewVisible(getLoadingView(holder!!), false)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), true)
            }
        }
    }

    /**
     * Helper to update the corresponding view's visibility.
     */
    fun setViewVisible(view: View, visible: Boolean) { view.visibility = if(visible) View.VISIBLE else View.GONE }
}
