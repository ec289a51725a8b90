package app.loadmore

import app.loadmore.view.LoadMoreStatus

/**
 * The load-more state of a list; retry() starts loading again.
 */
open class LoadMoreModule {
    var status: LoadMoreStatus = LoadMoreStatus.Complete

    open fun retry() {
        status = LoadMoreStatus.Loading
    }
}
