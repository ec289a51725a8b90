/*
 * Fragment that hosts a two-tab pager. onCreate puts a PaperListFragment and a SolroRioFragment
 * with their tab titles into a TabPagerAdapter on the child fragment manager. onViewCreated then
 * binds that adapter to the paper_pages ViewPager and links the tabs TabLayout to it. The adapter
 * lives as long as the fragment instance, so its pages outlive view recreation, while cached view
 * lookups are dropped in onDestroyView and the page list in onDestroy.
 */
package com.ixvimex.galaxys10.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.adapter.TabPagerAdapter
import app.solrorio.list.PaperListFragment
import app.solrorio.list.SolroRioFragment

import com.google.android.material.tabs.TabLayout
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.HashMap

class FramPaperFragment : Fragment() {
    private var fragments: MutableList<Fragment>? = null
    private lateinit var fragmentsAdapter: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The titles array is in the same order as the pages added below: title_new for the
            // first page and title_collect for the second.
            val titles = arrayOf(
                    it.getText(R.string.title_new),
                    it.getText(R.string.title_collect)
            )
            if (fragments == null) { fragments = ArrayList() }
            fragments?.add(PaperListFragment())
            fragments?.add(SolroRioFragment())
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
            // state, while the other pages stay at started.
            fragments?.let { list ->
                fragmentsAdapter = TabPagerAdapter(this.childFragmentManager, list, titles, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fram_paper, container, false)
    }

    override fun onDestroy() {
        // The list is emptied and set to null only here, when the fragment is destroyed, not when
        // its view goes away.
        fragments?.clear()
        fragments = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewCache?.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("FramPaperFragment");
        super.onPause()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("FramPaperFragment")
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The block needs the adapter from onCreate, and each !! throws if its id is missing from
        // fragment_fram_paper.
        fragmentsAdapter?.let {
            val viewPager = findCachedViewById<ViewPager>(R.id.paper_pages)!!
            viewPager.adapter = fragmentsAdapter
            // The second paper_pages lookup is served from the cache and returns the same
            // ViewPager.
            findCachedViewById<TabLayout>(R.id.tabs)!!.setupWithViewPager(findCachedViewById<ViewPager>(R.id.paper_pages))
        }
    }

    // Views already looked up by id, cleared in onDestroyView
    private var viewCache: HashMap<Int, View?>? = null
    fun <T : View?> findCachedViewById(resId: Int): T? {
        if (viewCache == null) { viewCache = HashMap<Int, View?>() }
        var view = viewCache!![resId]
        if(view == null){
            view = this.view?.findViewById(resId) ?: return null
            viewCache!![resId] = view
        }
        // The cast is unchecked, so a wrong T only fails where the caller uses the result as that
        // type.
        return view as T
    }

}
