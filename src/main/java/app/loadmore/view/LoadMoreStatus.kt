package app.loadmore.view

/**
 * The states in the load more view's state machine.
 */
enum class LoadMoreStatus {
    /**
     * Fail and Complete are the states in which a footer click retries.
     */
    Complete, Loading, Fail, End
}
