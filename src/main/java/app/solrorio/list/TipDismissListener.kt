/*
 * Stores isTip as true in the package-named private preferences when clicked, so the fragment
 * stops showing the delete tip.
 */
package app.solrorio.list

import android.content.Context
import android.view.View

class TipDismissListener(private val context: Context,private val fragment: SolroRioFragment,private val view: View):View.OnClickListener {
    override fun onClick(v: View?) {
        context.getSharedPreferences(context.packageName,Context.MODE_PRIVATE).edit().putBoolean("isTip",true).apply()
    }

}
