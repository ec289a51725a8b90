/*
 * Holds a mutable, shared default LoadMoreView, initially a DefaultLoadMoreView.
 */
package app.loadmore

import app.loadmore.view.DefaultLoadMoreView
import app.loadmore.view.LoadMoreView

/**
 * Provides defaults
 */
object LoadMoreDefaults {
    var defaultLoadMoreView: LoadMoreView = DefaultLoadMoreView()
}
