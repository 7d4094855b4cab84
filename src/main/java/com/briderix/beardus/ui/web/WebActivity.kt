/*
 * Displays a web page under a header titled by the caller. Launcher.start puts the URL and title
 * into intent extras. setupViews reads both back, fills the header, and loads the page into a
 * transparent WebView that uses UrlLoadingClient. The back icon finishes the activity.
 */
package com.briderix.beardus.ui.web

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bed.wars.bedwars.maps.survival.R

class WebActivity : AppCompatActivity() {

    companion object Launcher {
        fun start(fragment: Fragment, title: String, url: String) {
            val intent = Intent(fragment.requireContext(), WebActivity::class.java)
            // The keys "url" and "title" must match the ones read back in setupViews.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // 402 is the request code that the fragment's onActivityResult receives when this
            // activity finishes.
            fragment.startActivityForResult(intent, 402)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)

        setupViews()
        setupBackButton()
    }

    private fun setupBackButton() {
        findViewById<View>(R.id.image_home).setOnClickListener {
            finish()
        }
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.text_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.image_home).setImageResource(R.drawable.ic_back)
        findViewById<WebView>(R.id.web).setBackgroundColor(Color.TRANSPARENT)
        // The client is set before loadUrl, so links followed from the loaded page go through
        // UrlLoadingClient.
        findViewById<WebView>(R.id.web).webViewClient = UrlLoadingClient()
        findViewById<WebView>(R.id.web).loadUrl(intent.getStringExtra("url"))
    }
}
