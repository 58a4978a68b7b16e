/*
 * Shows a license HTML page bundled in the app's assets inside a WebView, with a loading
 * indicator. onCreate starts a coroutine that configures the WebView, wires the back button and
 * then loads the page. That order matters because webView is lateinit, and loadLicenseUrl and
 * onBackPressed both read it. The web client keeps ordinary links inside the view and hands mailto
 * and tel links to other apps. The chrome client shows or hides the progress bar as loading
 * advances, and back steps through the page history before leaving the screen.
 */
package com.seltelix.spt.core.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import databinding.ActivityLicenseBinding
import kotlinx.coroutines.launch
import helper.ClipboardHelper

class LicenseActivity : BaseActivity() {
    private lateinit var binding: ActivityLicenseBinding
    private lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupWebView must run first, because it assigns webView, which the later calls use.
        lifecycleScope.launch {
            //  Web View 準備
            setupWebView()
            //  ボタン
            setupClickListeners()
            //  WebView にライセンス html を読み込みます
            loadLicenseUrl()
        }

    }

    private fun setupWebView() {
        webView = binding.wvLicense
        //  WebView Defines
        webView.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // Wide viewport together with overview mode lays the page out at its full width and
            // zooms it out to fit the screen.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Pinch zoom is allowed, but the on-screen zoom buttons are hidden.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // Both clients are attached before loadUrl, so the first load already reports progress
            // and goes through the link handling.
            webViewClient = LicenseWebViewClient()
            webChromeClient = LicenseChromeClient()
        }
    }


    private fun setupClickListeners() {
        //  戻る
        binding.btnBack.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun loadLicenseUrl() {
        //  WebView にライセンス html を読み込みます
        webView.loadUrl("file:///android_asset/license.html")
    }

    /**
     * The header back button calls this too, so both back paths first step back through pages
     * visited inside the WebView.
     */
    override fun onBackPressed() {
        // WebView 履歴がある場合は、前のURLに移動
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class LicenseWebViewClient : WebViewClient() {
        /**
         * On a load error the indicator is hidden, so it does not stay visible after a failure,
         * and loading is stopped.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            ClipboardHelper.hideProgress(binding.pbLoading, this@LicenseActivity)
            view.stopLoading()
        }

        /**
         * Returning true tells the WebView that the app has handled the URL. For example,
         * "tel:123" opens the dialer with the number filled in but places no call, and "mailto:"
         * opens a mail composer. Any other URL is loaded into this same view by the explicit
         * loadUrl call.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                if (url.startsWith("mailto:")) {
                    //  メール メッセージの起動
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                } else if (url.startsWith("tel:")) { //  電話アプリ起動
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                } else {
                    //  アプリ内 WebView で開く
                    view.loadUrl(url)
                    return true
                }
            } catch (e: ActivityNotFoundException) {
                // No mail or phone app on the device: the link does nothing.
            }
            // This return also covers the case where ActivityNotFoundException was caught, so the
            // WebView never tries to open a mailto or tel URL itself.
            return true
        }
    }

    private inner class LicenseChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Progress runs from 0 to 100. A value such as 40 shows the indicator, and only 100
            // hides it.
            if (newProgress < 100) {
                ClipboardHelper.showProgress(binding.pbLoading, this@LicenseActivity)
            } else {
                ClipboardHelper.hideProgress(binding.pbLoading, this@LicenseActivity)
            }
            super.onProgressChanged(view, newProgress)
        }
    }

}
