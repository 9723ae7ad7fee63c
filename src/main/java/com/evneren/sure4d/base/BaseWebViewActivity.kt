package com.evneren.sure4d.base

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import unnamed.AlertActivity

/** Shows the page at the "URL" extra under the "TITLE" extra (a string resource or a text). */
class BaseWebViewActivity : AlertActivity() {
    override val toolbarTitle: String
        get() = when (val title = intent.extras?.get("TITLE")) {
            is Int -> getString(title)
            is String -> title
            else -> ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this).apply {
            id = com.evneren.sure4d.R.id.webView
            webViewClient = WebViewClient()
            intent.getStringExtra("URL")?.let { loadUrl(it) }
        }
        contentBinding = ViewBinding { web }
    }
}
