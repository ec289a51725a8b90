/*
 * Shows the apps stored in the local database as a list. onCreate builds the adapter with a click
 * listener, then gets a LiveData query of all apps from the apps DAO and observes it.
 * onViewCreated attaches that adapter to the RecyclerView with an empty-state layout. Only
 * non-empty results reach the adapter. Page start and end are reported to analytics on resume and
 * pause, and onDestroy drops the list and adapter.
 */
package com.ixvimex.galaxys10.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppListAdapter
import app.solrorio.list.AppClickListener
import app.model.AdsApp
import app.pulldata.DataViewModel
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.data.AppDatabase
import com.umeng.analytics.MobclickAgent

class MyApsFragment : Fragment() {

    private var items: MutableList<AdsApp>? = null

    private var adapter: AppListAdapter? = null

    private val viewModel: DataViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AppListAdapter(this)
        adapter?.setOnItemClickListener(AppClickListener(this))

        var list: LiveData<MutableList<AdsApp>>? = null


        if (viewModel != null) {
            // AppDatabase.INSTANCE must already be set, or the !! throws; MainActivity calls
            // AppDatabase.getInstance in its startup coroutine.
            list = AppDatabase.INSTANCE!!.getAppsDao().getAllApps()
        }

        // Runs once the fragment is at least CREATED. The observer is bound to the fragment's own
        // lifecycle, not to its view.
        lifecycleScope.launchWhenCreated {
            list?.observe(this@MyApsFragment, Observer {
                // Null or empty emissions are skipped, so the adapter keeps whatever it last
                // received.
                if(it!=null && it.size>0){
                    items = it
                    adapter?.setNewData(it)
                }
            })
        }



    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_aps, container, false)
    }

    /**
     * Releases the cached list and the adapter reference once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        items?.clear()
        items = null
        adapter = null
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MyApsFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("MyApsFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appList = requireView().findViewById<RecyclerView>(R.id.list_aps)
        // This is the adapter built in onCreate; its empty layout shows while it holds no items.
        appList.adapter = adapter
        adapter?.setEmptyView(R.layout.fragment_et)
    }

}
