/*
 * Shows a help screen with a toolbar header whose back icon closes the activity. Fragments open it
 * through Launcher.start, which launches it for a result.
 */
package com.briderix.beardus.ui.usage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bed.wars.bedwars.maps.survival.R

class UsageActivity : AppCompatActivity() {

    companion object Launcher {
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), UsageActivity::class.java)
            // 401 is the request code that the fragment's onActivityResult receives when this
            // activity finishes.
            fragment.startActivityForResult(intent, 401)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_usage)

        setSupportActionBar(findViewById(R.id.toolbar))

        setupHeader()
        setupBackButton()
    }

    private fun setupBackButton() {
        findViewById<View>(R.id.image_home).setOnClickListener {
            finish()
        }
    }

    private fun setupHeader() {
        // The title comes from a fixed string resource, whereas WebActivity takes its title from
        // an intent extra.
        findViewById<TextView>(R.id.text_title).text = getString(R.string.help)
        findViewById<ImageView>(R.id.image_home).setImageResource(R.drawable.ic_back)
    }
}
