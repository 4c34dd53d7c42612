package com.norrivia.medmega

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.norrivia.medmega.databinding.BrowserBinding
import com.norrivia.medmega.databinding.PrintDialogBinding
import com.norrivia.medmega.gcm.RegisterApp

/**
 * The app's one screen: MAIN_URL in a web view, or the page of a tapped push alert. Pulling down
 * reloads it.
 */
class BrowserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val browser = binding.wvBrowser
        browser.webViewClient = BrowserClient()
        binding.root.setOnRefreshListener {
            browser.reload()
            binding.root.isRefreshing = false
        }
        browser.loadUrl(intent.getStringExtra("NOTIFICATION_URL") ?: getString(R.string.MAIN_URL))
    }

    /** Runs push registration and the print dialog for the links that ask for them. */
    private inner class BrowserClient : WebViewClient() {
        @Deprecated("Still called by the default of the WebResourceRequest overload")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                url.contains(getString(R.string.CLOUD_MESSAGING_KEY)) -> Uri.parse(url).run {
                    RegisterApp(
                        this@BrowserActivity, view, getQueryParameter("key"),
                        getQueryParameter("topic"), getQueryParameter("url")
                    ).execute()
                }

                url.contains(getString(R.string.MAKBUZ_YAZDIRMA_KEY)) -> showPrintDialog(url)
                else -> return false
            }
            return true
        }
    }

    /** Loads the page in the print dialog and, once it has loaded, hands it to Android's print service. */
    private fun showPrintDialog(url: String) {
        val printDialog = PrintDialogBinding.inflate(layoutInflater)
        printDialog.webviewPrintDialog.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val name = getString(R.string.app_name)
                (getSystemService(PRINT_SERVICE) as PrintManager)
                    .print(name, view.createPrintDocumentAdapter(name), null)
            }
        }
        printDialog.webviewPrintDialog.loadUrl(url)
        Dialog(this).apply { setContentView(printDialog.root) }.show()
    }
}
