/*
 * Shows a web page in a WebView, with a progress bar that is hidden when loading finishes.
 * onCreateView inflates the layout and keeps a reference to the bar. onViewCreated starts loading
 * the address returned by CipherClient.pp() and then installs the client that hides the bar.
 * Resume and pause report the page to analytics.
 */
package com.ixvimex.galaxys10.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.ixvimex.galaxys10.R
import com.umeng.analytics.MobclickAgent
import net.idik.lib.cipher.so.CipherClient

class PrFragment : Fragment() {
    private var rootView: View? = null
    private var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_pr, container, false)
        progressBar = rootView?.findViewById(R.id.ld)

        return rootView
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("PrFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("PrFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webview = requireView().findViewById<WebView>(R.id.webview)

        // The client is assigned in the same call right after this, before any load callback can
        // run on the main thread.
        webview.loadUrl(CipherClient.pp())

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The bar is only ever hidden here, so later page loads in this view show no
                // progress.
                progressBar?.visibility = View.GONE
            }

        }

    }

}
