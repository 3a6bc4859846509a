package app.mapdownload2

import app.listing.ListItemParams as AdapterItem

/**
 * Screen state with the loaded list of countries.
 * @param items list of loaded items
 */
data class CountriesList(val items: List<AdapterItem>) : ScreenState()
