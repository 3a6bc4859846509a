package app.search

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import app.actions4.AddonMenuBuilder
import app.dialog.EventViewModel
import app.geocaching2.GeocachingUtils
import app.getlocation.GetLocationParams
import app.storage.ObjectFactory
import app.strings.uniqueString
import com.dradenia.android.library.androidCore.settings.values.PrefString
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import locus.api.objects.geoData.Point
import locus.api.utils.DataReaderBigEndian as ObjectReader

/**
 * The view model of [SearchFragment]. Its arguments are the [SearchParams] bundle
 * ([SearchParams.toBundle]) plus "request_key", the fragment-result key of the caller that waits
 * for the picked point (absent when the result is only shown on the map), as
 * NavigationItems.showSearchDialog, SearchDialogKt and IntentApiHelper put them.
 */
class SearchViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /** The key the result is delivered under; null when no caller waits for it. */
    val requestKey: String? = savedStateHandle.get<String>("request_key")

    /** Which search types are offered: any type, or only those that return a point to a caller. */
    val scope: SearchScope = if (requestKey == null) SearchScope.GLOBAL else SearchScope.POINT_RESULT

    /** The search type last chosen on the global search, which that search opens with next time. */
    val searchTypePref = TypePref("KEY_S_SEARCH_SELECTED_TYPE", "")

    /** The query and the rest of the request, as the selected type's content reads them. */
    val state = MutableStateFlow(readParams(savedStateHandle))

    /** The selected search type (an entry of [AddonMenuBuilder.buildSearchItems]). */
    val selectedType = MutableStateFlow(initialType())

    /**
     * Identifies the current search run: the selected type's content keeps its own state (its view
     * model) per session, so a new id makes it start again with the current [state].
     */
    var sessionId by mutableStateOf(uniqueString())
        private set

    /**
     * Selects the search type [id] (as the type chooser returns it); the global search remembers
     * it in [searchTypePref]. Throws when no single search type has this id.
     */
    fun selectType(id: String) {
        if (requestKey == null) {
            searchTypePref.update(id)
        }
        selectedType.value = searchTypes().single { it.getId() == id }
    }

    /** The text typed into the search field. */
    fun setTextFieldValue(value: TextFieldValue) {
        state.update { it.copy(textFieldValue = value) }
    }

    /**
     * Runs the query of [state] with the search type [type]: its content starts a new session,
     * which searches at once.
     */
    fun search(type: ContentItem) {
        state.update { it.copy(typeId = type.getId(), startImmediately = true) }
        sessionId = uniqueString()
    }

    /** The search types of the menu (its headers left out) offered in [scope]. */
    private fun searchTypes(): List<BaseFragment> =
        AddonMenuBuilder.buildSearchItems().filterIsInstance<BaseFragment>()

    /**
     * The type the request names, else (on the global search) the one chosen last time, else the
     * first type offered in [scope].
     */
    private fun initialType(): BaseFragment {
        val types = searchTypes()
        val wanted = state.value.typeId ?: if (requestKey == null) searchTypePref.get() as String? else null
        return types.firstOrNull { it.getId() == wanted }
            ?: types.first { it.getAvailableInModes().contains(scope) }
    }

    /** The stored search type; [update] stores a new one. */
    class TypePref(key: String, value: String) : PrefString(key, value) {
        fun update(id: String) {
            setValue(id)
        }
    }

    private companion object {

        /** Reads back what [SearchParams.toBundle] and [GetLocationParams.toBundle] wrote. */
        fun readParams(savedStateHandle: SavedStateHandle): SearchParams {
            val query = savedStateHandle.get<String>("query") ?: ""
            val selectionStart = savedStateHandle.get<Int>("selection_start") ?: query.length
            val selectionEnd = savedStateHandle.get<Int>("selection_end") ?: query.length
            val location = savedStateHandle.get<Bundle>("get_location_params")
            val locationParams = if (location == null) {
                GetLocationParams()
            } else {
                GetLocationParams(
                    initialPoint = location.getByteArray("initial_point")
                        ?.let { ObjectFactory.read(Point::class.java, ObjectReader(it)) },
                    initialSourceId = location.getString("initial_source_id"),
                    applyOfflineAddress = location.getBoolean("apply_offline_address"),
                    returnMyLocationFromAnySource = location.getBoolean("return_my_location_from_any_source"),
                    url = location.getString("url"),
                    coordinatesSystemEpsg = location.getInt("coordinates_system_epsg", -1),
                    excludedOptionsIds = location.getStringArrayList("excluded_options_ids") ?: emptyList(),
                )
            }
            return SearchParams(
                textFieldValue = TextFieldValue(query, TextRange(selectionStart, selectionEnd)),
                typeId = savedStateHandle.get<String>("type_id"),
                metadata = savedStateHandle.get<String>("metadata"),
                startImmediately = savedStateHandle.get<Boolean>("start_immediately") ?: false,
                excludeCustomLocations = savedStateHandle.get<Boolean>("exclude_custom_locations") ?: false,
                getLocationParams = locationParams,
            )
        }
    }
}

/**
 * Called when this type becomes the selected one (SearchFragment): logs the choice as
 * "lco_search_type", with the type's id as "item_id" (as SearchEffect's case 0 does).
 */
fun BaseFragment.onSelected() {
    GeocachingUtils.logAnalyticsEvent("lco_search_type", Bundle().apply { putString("item_id", getId()) })
}
