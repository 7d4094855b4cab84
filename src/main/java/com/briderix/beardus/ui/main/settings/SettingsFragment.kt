/*
 * Inflates fragment_settings and links its two texts. Help opens UsageActivity; privacy opens
 * WebActivity with the privacy_policy title and the privacy_policy_url address, both from string
 * resources.
 */
package com.briderix.beardus.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.usage.UsageActivity
import com.briderix.beardus.ui.web.WebActivity

class SettingsFragment : Fragment() {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false).apply {
            // this@SettingsFragment is needed because inside apply, this is the inflated view.
            findViewById<View>(R.id.text_help).setOnClickListener { UsageActivity.start(this@SettingsFragment) }
            findViewById<View>(R.id.text_privacy).setOnClickListener {
                WebActivity.start(this@SettingsFragment, getString(R.string.privacy_policy), getString(R.string.privacy_policy_url))
            }
        }
}
