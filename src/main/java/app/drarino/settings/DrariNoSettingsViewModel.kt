/*
 * Holds the state behind the settings screen: a search query flow, the two category preferences
 * taken from DrariNoManager, and a holder for search results. From construction on, query changes
 * are debounced and sent to the repository. The outcome is loaded into the holder that the
 * fragment observes, and toggleCategory edits the selected-ids preference.
 */
package app.drarino.settings

import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.form.UiStateHolder
import app.form.load
import drarino.DrariNoManager
import app.drarino.data.CategoryRepository
import app.drarino.request.Category2 as Category
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.milliseconds

class DrariNoSettingsViewModel(
    val repository: CategoryRepository,
) : EventViewModel() {

    // Search materials
    @JvmField
    val searchQuery = MutableStateFlow("")
    @JvmField
    val prefCategories = DrariNoManager.categoriesPref
    @JvmField
    val prefSelectedCategories = DrariNoManager.enabledCategoriesPref
    @JvmField
    val categoryResults = UiStateHolder()

    /**
     * Runs until viewModelScope is cancelled. For example, typing "ab" quickly yields one search
     * for "ab" after 300 ms of quiet, and the initial empty query is also searched once.
     */
    init {
        // Searching with a debounced query
        searchQuery
            .debounce(300.milliseconds)
            .distinctUntilChanged()
            .onEach { query -> categoryResults.load { repository.searchCategories(query) } }
            .launchIn(viewModelScope)
    }

    fun toggleCategory(category: Category, isSelected: Boolean) {
        val categoryId = category.id
        // Adding checks membership first, so an id is never stored twice; removing an id that is
        // absent just writes back an unchanged collection.
        if (isSelected) {
            // Check if the category is already selected
            if (categoryId in prefSelectedCategories.getValue()) return

            // Add the categoryId to the list
            prefSelectedCategories.setValue(prefSelectedCategories.getValue() + categoryId)
        } else {
            // Remove the categoryId from the list
            prefSelectedCategories.setValue(prefSelectedCategories.getValue() - categoryId)
        }
    }

}
