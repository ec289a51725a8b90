/*
 * Checks the load-more footer's DefaultLoadMoreView and LoadMoreRetryListener on a single inflated
 * footer. Setting each status must leave exactly that status's view visible. A click must call
 * retry, turning the status into Loading, only from Fail or Complete.
 */
package com.ixvimex.galaxys10

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.loadmore.LoadMoreModule
import app.loadmore.LoadMoreRetryListener
import app.loadmore.view.DefaultLoadMoreView
import app.loadmore.view.LoadMoreStatus
import app.loadmore.view.LoadMoreStatus.*
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.chad.library.R as Brvah

/** The load-more footer's views and retry. */
@RunWith(RobolectricTestRunner::class)
class LoadMoreTest {
    /**
     * One holder serves every iteration, so any view a status leaves visible shows up as a failure
     * for the next status.
     */
    private val footer = BaseViewHolder(
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
            .inflate(Brvah.layout.brvah_quick_view_load_more, null)
    )

    @Test
    fun footerShowsOnlyTheViewOfEachStatus() {
        val views = mapOf(Loading to Brvah.id.load_more_loading_view, Complete to Brvah.id.load_more_load_complete_view,
            Fail to Brvah.id.load_more_load_fail_view, End to Brvah.id.load_more_load_end_view)
        // each status after each other one, so it must hide what the one before showed
        for (status in values().flatMap { a -> values().flatMap { b -> listOf(a, b) } }) {
            // Pairs are flattened, so n statuses give 2·n·n settings and each status follows every
            // other one, itself included.
            DefaultLoadMoreView().setLoadMoreStatus(footer, status)
            // The set of visible views must be exactly the current status's view; the message
            // names the status.
            assertEquals("$status", setOf(status), views.filterValues { footer.getView<View>(it).visibility == View.VISIBLE }.keys)
        }
    }

    @Test
    fun footerClickRetriesOnlyAfterFailOrComplete() {
        val retries = mutableListOf<LoadMoreStatus>()
        for (before in values()) {
            val module = object : LoadMoreModule() {
                // Records the status the footer had whenever retry runs, after the parent's retry.
                override fun retry() = super.retry().also { retries += before }
            }
            module.status = before
            footer.itemView.setOnClickListener(LoadMoreRetryListener(module))
            DefaultLoadMoreView().setLoadMoreStatus(footer, before)
            footer.itemView.performClick()
            // Fail and Complete become Loading through retry; the other statuses stay as they
            // were.
            assertEquals("$before", if (before == Fail || before == Complete) Loading else before, module.status)
        }
        // Retry ran once from Complete and once from Fail, in the order values() lists them, and
        // never otherwise.
        assertEquals(listOf(Complete, Fail), retries)
    }
}
