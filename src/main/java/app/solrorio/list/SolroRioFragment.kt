/*
 * Lists the user's saved images from a Room query observed through the activity-scoped view model.
 * Each emission refills the shared items list and passes it to the adapter, except that a
 * non-empty emission is dropped once while skipNextUpdate is set, because the delete dialog has
 * already changed the list. A tap stores the item in the view model and navigates to the
 * full-screen view. A long press opens a delete dialog whose listeners write back into this
 * fragment's public fields.
 */
package app.solrorio.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FragmentImageAdapter
import app.model.WallpaperItem
import app.pulldata.DataViewModel
import com.google.android.material.snackbar.Snackbar
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent

class SolroRioFragment:Fragment() {
    lateinit var recyclerView: RecyclerView
    var adapter:FragmentImageAdapter? = null
    var items: MutableList<WallpaperItem>? = null
    // set after a local delete so the following database update does not reload the list
    var skipNextUpdate = false
    val viewModel: DataViewModel by activityViewModels()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // The observer is tied to the view lifecycle, so updates stop once the view is
            // destroyed; if getUserImages returns null, nothing is observed.
            viewModel.getDao().getUserImages()?.observe(viewLifecycleOwner, Observer {
               // Builds the adapter only if none exists yet, then sets the click listeners again.
               reloadAdapter()
               if (items==null){
                   items = ArrayList()
               }
                // An empty result always clears the list, even while skipNextUpdate is set, and
                // resets the flag.
                if(it.size == 0){
                    items?.clear()
                    adapter?.notifyDataSetChanged()
                    if (skipNextUpdate){
                        skipNextUpdate = false
                    }
                } else {
                    // Example: deleting one of three images removes it locally and sets the flag;
                    // the following two-item emission is ignored and the flag is cleared.
                    if (!skipNextUpdate){
                        items?.clear()
                        items?.addAll(it)
                        adapter?.setNewData(items)
                    } else skipNextUpdate = false
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_list,container,false)
        recyclerView = v.findViewById(R.id.image_list)
        setUpAdapter()
        recyclerView.adapter = adapter
        // the delete tip is shown until the user confirms it once
        if (context == null || context?.let { it.getSharedPreferences(it.packageName,Context.MODE_PRIVATE).getBoolean("isTip",false) } == true){}
        else if(items != null && items!!.size > 0) Snackbar.make(v,R.string.snack_delet_msg,Snackbar.LENGTH_INDEFINITE).setAction(R.string.dialog_like_sure,TipDismissListener(context!!,this,v)).show()
        return v
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("SolroRioFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SolroRioFragment")
    }

    private  fun reloadAdapter(){
        setUpAdapter()
    }

    private fun setUpAdapter(){
        // Keeps an existing adapter, so a reload does not replace it or lose its data.
        adapter = adapter?: FragmentImageAdapter(this)
        adapter?.setOnItemClickListener{
                _,_,i->
            try {
                // Any exception here, such as a bad index or a navigation failure, is caught and
                // ignored, so the tap then does nothing.
                viewModel.selectedImage = if (adapter != null && adapter?.data != null){
                    adapter!!.data[i] as WallpaperItem
                }else{
                    null
                }
                activity?.let { Navigation.findNavController(it, R.id.fragment).navigate(R.id.action_bottom_img_to_fullPaperFragment2) }
            }catch (e: Exception){
            }

        }
        adapter?.setOnItemLongClickListener { _, _, i ->
            val toDelete = adapter?.data?.get(i)
            if (toDelete != null && context != null){
                val builder = AlertDialog.Builder(context!!,R.style.DialogTheme)
                    .setTitle(R.string.dialog_like_title)
                    .setMessage(R.string.dialog_like_msg)
                    .setPositiveButton(R.string.dialog_like_sure,DeleteConfirmListener(this,toDelete))
                    .setNegativeButton(R.string.dialog_like_cancel,CancelClickListener)
                builder.show()
            }
            // Returning true marks the long press as consumed.
            true
        }
    }
}
