/*
 * Shows a remote album page in a WebView. onCreate reads iduser, uid and getlangue from the
 * launching intent and applies the language. It then sets up the WebView with JavaScript, its own
 * view and chrome clients and an "Android" bridge. It builds a time-derived query and loads the
 * page when UserFunctions.connesso reports a connection; otherwise it shows a dialog. The back key
 * walks the web history before leaving, and page script can close the activity through the bridge.
 */
package com.valretra.japanesechat

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import library.UserFunctions

class Album : FragmentActivity() {

    var userFunctions: UserFunctions? = null
    private var mWebView: WebView? = null

    companion object {
        /**
         * These live in the companion, so every Album instance shares them and each onCreate
         * overwrites them.
         */
        private var iduser: String? = null
        private var uid: String? = null
        private var getlangue: String? = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        getlangue = intent.getStringExtra("getlangue")

        val mContext = this
        val updlan = LanguageSupport(mContext)
        // The language update is skipped when the intent carries no getlangue extra.
        getlangue?.let { updlan.UpdateLanguage(it) }

        // Enable networking on main thread
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .permitAll().build()
        )

        setContentView(R.layout.album)

        title = "My Album"

        // Create web view
        mWebView = findViewById<WebView>(R.id.content_frame).apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            webViewClient = MyWebViewClient()
            webChromeClient = MyWebChromeClient()
            // Page script reaches JavaScriptInterface as window.Android; only its
            // @JavascriptInterface methods are exposed.
            addJavascriptInterface(JavaScriptInterface(mContext), "Android")
        }

        val idappcache = System.currentTimeMillis() / 2
        // iduser must be an integer string: a missing extra or non-numeric value throws here,
        // before any page loads; Int times Long gives a Long.
        val idapp = iduser!!.toInt() * idappcache
        // Example: iduser "7" and idappcache 1000 give idapp 7000 and mapp 14000, so the URL
        // carries idapp=CK14000FC and uidapp=<uid>*1000.
        val mapp = idapp * 2

        userFunctions = UserFunctions()

        if (userFunctions!!.connesso(applicationContext)) {
            // The values are inserted without URL encoding, and a null getlangue or uid appears as
            // the text "null".
            mWebView?.loadUrl("https://www.chatapp.example/jqueryupload/showmob.php?getlangue=$getlangue&idapp=CK${mapp}FC&uidapp=$uid*$idappcache")
        } else {
            // Not Connected to internet
            AlertDialog.Builder(mContext).apply {
                setIcon(R.drawable.next)
                setTitle("INTERNET")
                setMessage("Internet connection problems")
                setPositiveButton("Ok") { _, _ -> }
            }.show()
        }
    }

    // Back key navigates back in the web view history
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // mWebView is assigned in onCreate, so the assertion holds once the activity is created;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Opens links to other hosts in an external app
    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the WebView itself load pages on this host; every other URL
            // goes to ACTION_VIEW.
            if (Uri.parse(url).host == "meet-site.example") {
                return false
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            return true
        }
    }

    // Shows JavaScript alerts as dialogs
    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(view.context)
                .setMessage(message)
                .setCancelable(true)
                .show()
            // The page script stays blocked until the JsResult is confirmed, so it is released
            // right away while the dialog only displays the message.
            result.confirm()
            return true
        }
    }

    inner class JavaScriptInterface(var mContext: Context) {
        @JavascriptInterface
        fun closeMyActivity() {
            // WebView calls bridge methods on a background thread; finish closes this activity and
            // returns to the previous screen.
            finish()
        }
    }
}
