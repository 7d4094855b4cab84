/*
 * Builds the AdsManager for a screen over an AdmobManager for that activity.
 */
package com.briderix.beardus.util

import androidx.appcompat.app.AppCompatActivity
import com.briderix.beardus.util.ads.AdmobManager
import com.briderix.beardus.util.ads.AdsManager

object AdsManagers {

    fun create(activity: AppCompatActivity) = AdsManager(AdmobManager(activity))
}
