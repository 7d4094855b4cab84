/*
 * Checks the main screen's tabs: the fragment and title each one shows, that returning to a tab
 * reuses its fragment, how back walks the visited tabs and then finishes, that recreation keeps
 * both the tab and the history, and that marking a map makes it appear under Favorites.
 */
package com.briderix.beardus

import android.widget.CheckBox
import android.widget.TextView
import com.bed.wars.bedwars.maps.survival.R
import com.briderix.beardus.ui.main.MainActivity
import com.briderix.beardus.ui.main.favorites.FavoritesFragment
import com.briderix.beardus.ui.main.maps.MapsFragment
import com.briderix.beardus.ui.main.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainTest : HostTest() {

    private fun MainActivity.title() = findViewById<TextView>(R.id.text_title).text.toString()

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.frame_container)!!

    @Test
    fun eachTabShowsItsFragmentAndTitleAndKeepsIt() {
        val main = mainScreen()
        assertEquals("Maps", main.title())
        val maps = main.shown()
        click(main, R.id.navigation_settings)
        assertEquals("Settings", main.title())
        assertTrue(main.shown() is SettingsFragment)
        click(main, R.id.navigation_maps)
        // assertSame requires the very same object, so the Maps fragment must have been kept
        // rather than rebuilt.
        assertSame(maps, main.shown())
    }

    @Test
    fun backWalksTheVisitedTabsThenCloses() {
        val main = mainScreen()
        for (tab in listOf(R.id.navigation_settings, R.id.navigation_favorites, R.id.navigation_settings)) click(main, tab)
        main.onBackPressed()
        // The visits were Settings, Favorites, Settings. Back goes to Favorites and then straight
        // to Maps, so revisiting Settings must not leave a second entry for it.
        assertTrue(main.shown() is FavoritesFragment)
        main.onBackPressed()
        assertEquals("Maps", main.title())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // With only Maps left in the history, back finishes the activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreationKeepsTheTabAndTheHistory() {
        click(mainScreen(), R.id.navigation_settings)
        // recreate() destroys and rebuilds the activity as a configuration change would; get()
        // returns the new instance.
        val main = controller.recreate().get() as MainActivity
        assertEquals("Settings", main.title())
        assertTrue(main.shown() is SettingsFragment)
        main.onBackPressed()
        assertTrue(main.shown() is MapsFragment)
    }

    @Test
    fun aMapMarkedInItsRowShowsUnderFavorites() {
        val main = mainScreen()
        assertEquals(3, main.list().childCount)
        // Row 1 holds the second map, Desert Temple, which is the name expected under Favorites.
        main.list().getChildAt(1).findViewById<CheckBox>(R.id.check_favorite).performClick()
        click(main, R.id.navigation_favorites)
        val favorites = main.list()
        assertEquals(1, favorites.childCount)
        assertEquals("Desert Temple", favorites.getChildAt(0).findViewById<TextView>(R.id.text_name).text)
    }
}
