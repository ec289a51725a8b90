package app.loadmore

import android.view.View
import app.loadmore.view.LoadMoreStatus

/**
 * Retries loading on click when the last load failed or completed.
 */
class LoadMoreRetryListener(val loadMoreModule: LoadMoreModule): View.OnClickListener {
    override fun onClick(v: View?) {
        // Only Fail and Complete retry; clicks while Loading or at End do nothing.
        when(loadMoreModule.status) {
            LoadMoreStatus.Fail -> loadMoreModule.retry()
            LoadMoreStatus.Complete -> loadMoreModule.retry()
            else -> {}
        }
    }

}
