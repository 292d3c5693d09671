/*
 * Builds a WebView in code with JavaScript on and loads the embed page. It adds one to the shared
 * watch count each time onCreate runs, a recreated screen included.
 */
package com.garsaria.myparlorapp.ui.videoPlay

import android.os.Bundle
import android.webkit.WebView

import com.app.shared.base.BaseActivity
import com.app.shared.base.CounterRegistry

/**
 * Plays the YouTube video of KEY_VIDEO_ID from its embed page, and counts it in
 * VIDEO_WATCH_COUNT.
 */
class VideoPlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        // A missing KEY_VIDEO_ID extra is appended as the text null.
        webView.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("KEY_VIDEO_ID"))
        CounterRegistry.putInt("VIDEO_WATCH_COUNT", CounterRegistry.getInt("VIDEO_WATCH_COUNT") + 1)
    }
}
