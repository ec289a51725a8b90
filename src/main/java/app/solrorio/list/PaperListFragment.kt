/*
 * Shows every stored wallpaper in a grid that follows the database. The view and adapter are built
 * in onCreateView, and the adapter is refilled from a LiveData query once the activity exists. A
 * tap stores the chosen item in the activity-wide view model before navigating to the full view,
 * and page start and end go to analytics on resume and pause.
 */
package app.solrorio.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FragmentImageAdapter
import app.model.WallpaperItem
import app.pulldata.DataViewModel
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent

/**
 * The "New" tab: every wallpaper of the catalogue; a tap opens the full view.
 */
class PaperListFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    var adapter: FragmentImageAdapter? = null
    /**
     * Scoped to the activity, so the full view reads the same selectedImage this fragment sets.
     */
    val viewModel: DataViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // rebuilt view does not stack duplicate observers.
        viewModel.getDao().getAllImages().observe(viewLifecycleOwner, Observer {
            adapter?.setNewData(it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_list, container, false)
        recyclerView = v.findViewById(R.id.image_list)
        // The adapter is kept across view rebuilds and reused when the fragment's view is created
        // again.
        adapter = adapter ?: FragmentImageAdapter(this)
        adapter?.setOnItemClickListener { _, _, i ->
            viewModel.selectedImage = adapter?.data?.get(i) as WallpaperItem?
            activity?.let { Navigation.findNavController(it, R.id.fragment).navigate(R.id.action_bottom_img_to_fullPaperFragment2) }
        }
        recyclerView.adapter = adapter
        return v
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("PaperListFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("PaperListFragment")
    }
}
