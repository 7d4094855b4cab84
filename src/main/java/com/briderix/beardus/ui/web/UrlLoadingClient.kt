/*
 * Keeps page navigation inside the WebView this client is attached to.
 */
package com.briderix.beardus.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the WebView load the requested URL itself.
        return false
    }

}
