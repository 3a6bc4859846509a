package app.mapdownload2

import com.dradenia.android.library.atlas.domain.model.Country

/**
 * States of the map download area selection screen, shown by [MapDownloadSelectionHandler] (its
 * kind 3) as [MapDownloadViewModel] sets them.
 */
sealed class ScreenState

/** Data for the screen are being loaded. */
object LoadingState : ScreenState()

/** A message for the user instead of the content (for example, a provider that failed to load). */
data class MessageState(val message: String) : ScreenState()

/** The user chooses how to define the area (the screen's first page, also after a reset). */
object ChooseState : ScreenState()

/** The user enters the radius around the points of [folder]. */
data class RadiusState(val folder: Any?) : ScreenState()

/** The selected area is shown on the map. */
object MapState : ScreenState()

/** The view model's name for [MessageState]: an error that ends the selection. */
typealias ErrorState = MessageState

/** The view model's name for [ChooseState]: the state a reset returns to. */
typealias RetryState = ChooseState

/** The view model's name for [CountriesList]: the given countries shown as the list to choose from. */
fun CountriesListState(countries: List<Country>): CountriesList = CountriesList(countryItems(countries))
