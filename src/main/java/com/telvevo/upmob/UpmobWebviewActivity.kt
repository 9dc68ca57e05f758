/*
 * Shows a full-screen WebView with JavaScript on and loads a page built from the upmob_url
 * resource plus four query parameters taken from the intent extras. On a load error it passes the
 * description, or the error code when there is no description, to the listener and then finishes.
 */
package com.telvevo.upmob

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixvivio.findbest.R

/**
 * The offerwall page, built from the extras that Upmob puts in. A load error goes to
 * Constants.onFailListener and closes the page.
 */
class UpmobWebviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // The safe call skips reporting when no listener is set, but the page still
                // closes.
                Constants.onFailListener?.onError(description ?: errorCode.toString())
                finish()
            }
        }
        // appendQueryParameter percent-encodes each extra value before adding it to the address.
        val url = Uri.parse(getString(R.string.upmob_url)).buildUpon()
            .appendQueryParameter("token", intent.getStringExtra(Constants.TOKEN))
            .appendQueryParameter("device_id", intent.getStringExtra(Constants.DEVICE_ID))
            .appendQueryParameter("api_key", intent.getStringExtra(Constants.API_KEY))
            .appendQueryParameter("user_id", intent.getStringExtra(Constants.USER_ID))
            .build()
        webView.loadUrl(url.toString())
    }
}
