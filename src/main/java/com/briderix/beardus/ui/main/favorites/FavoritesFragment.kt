/*
 * Shows the same rows as MapsFragment, but fed from the favourites list of the shared view model.
 */
package com.briderix.beardus.ui.main.favorites

import com.briderix.beardus.ui.main.maps.MapsFragment

/**
 * The maps marked favourite.
 */
class FavoritesFragment : MapsFragment() {

    companion object {
        fun newInstance() = FavoritesFragment()
    }

    override fun maps() = viewModel.favorites
}
