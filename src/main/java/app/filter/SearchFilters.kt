/*
 * Keeps the saved search filters in a StateFlow backed by a stored JSON string list, and resolves
 * each filter type's selected id to a filter. Ids -1001 and -1002 are built-in filters created on
 * each lookup and never stored; other ids are searched in the list. saveFilters writes storage and
 * then the flow, so Compose pickers collecting the flow recompose with the new list. On first
 * access, the init block repairs the DOWNLOAD and LIVE_MAP selections by creating default filters
 * when they point at nothing.
 */
package app.filter

import app.locus.background.PaidStorage
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import app.dialog.BaseDrawerActivity
import app.context.Texts
import kotlinx.coroutines.flow.MutableStateFlow
import theme.LocalAppTypography
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle
import app.ui6.SpinnerGroup
import app.ui6.spinner
import app.ui6.styledButton
import app.ui6.styledText
import app.ui6.titleText
import app.settings.AppSettings.instance as PremiumState
import app.compose.rememberPrefState

object SearchFilters {

	/**
	 * Read once from storage; entries that fromJson turns into null are dropped.
	 */
	val filters = MutableStateFlow<List<SearchFilter>>(
		PaidStorage.prim.getStringList("KEY_S_GCH_FILTERS").mapNotNull { SearchFilter.fromJson(it) }
	)

	init {
		// create default filters for types that point to no existing filter
		val filters = ArrayList(SearchFilters.filters.value)
		// The body runs at most once. The first type with an unresolved selection triggers a
		// repair of DOWNLOAD and LIVE_MAP only, then a save and a break, so other types are never
		// reassigned here.
		for (type in FilterType.entries) {
			if (findFilterById(type.selectedFilterId.value) != null) continue
			if (findFilterById(FilterType.DOWNLOAD.selectedFilterId.value) == null) {
				// A filter kept as JSON under KEY_S_GCH_FILTER_BASE is appended when that value is
				// present, non-empty and parseable.
				if (PaidStorage.prim.contains("KEY_S_GCH_FILTER_BASE")) PaidStorage.prim.getPref("", "KEY_S_GCH_FILTER_BASE").takeUnless { it.isNullOrEmpty() }?.let { SearchFilter.fromJson(it) }?.let(filters::add)
				if (filters.isEmpty()) filters.add(SearchFilter(filterName = Texts.getString(R.string.download)))
				// DOWNLOAD takes the last entry: the filter just added if there is one, otherwise
				// the last filter already stored.
				FilterType.DOWNLOAD.selectedFilterId.set(filters.last().id)
			}
			if (findFilterById(FilterType.LIVE_MAP.selectedFilterId.value) == null) {
				Thread.sleep(10)
				filters.add(SearchFilter(filterName = Texts.getString(R.string.gca_live_map)))
				FilterType.LIVE_MAP.selectedFilterId.set(filters.last().id)
			}
			saveFilters(filters)
			break
		}
	}

	/**
	 * For an unresolved selection, this reports through ThrowHelpers.illegalArgument with the
	 * known filter names, and returns null if that call returns.
	 */
	fun findFilter(type: FilterType): SearchFilter? {
		val id = type.selectedFilterId.value
		return findFilterById(id) ?: run {
			util.ThrowHelpers.illegalArgument("getFilter(), type: ${type.name}, filter $id not found in ${filters.value.joinToString { it.filterName }}")
			null
		}
	}

	fun getAllButFoundFilter() =
		SearchFilter(id = -1001, filterName = Texts.getString(R.string.gca_filter_all_but_found))

	/**
	 * Lookups use the stored flow value, not an unsaved local list. -1002 includes caches found
	 * and hidden by the user.
	 */
	fun findFilterById(id: Long) = when (id) {
		-1002L -> SearchFilter(id = -1002, filterName = Texts.getString(R.string.gca_filter_all_caches), foundByMe = true, hiddenByMe = true)
		-1001L -> getAllButFoundFilter()
		else -> filters.value.find { it.id == id }
	}

	/**
	 * Storage is written before the flow, so collectors never see a list that has not yet been
	 * persisted.
	 */
	fun saveFilters(filters: ArrayList<SearchFilter>) {
		PaidStorage.prim.putStringList("KEY_S_GCH_FILTERS", filters.map { with(SearchFilter) { it.toJson() } })
		SearchFilters.filters.value = filters
	}

	@Composable
	fun editButton(context: BaseDrawerActivity, id: Long) {
		// Enabled only for positive ids, so the -1 add item and the built-in -1001 and -1002
		// filters cannot be opened for editing.
		styledButton(
			style = ButtonStyle.OUTLINED,
			text = AnnotatedText(R.string.edit),
			enabled = id > 0,
			modifier = Modifier.padding(end = 8.dp),
			onClick = { SetFilterFragment.show(context, id) }
		)
	}

	@Composable
	fun filterPicker(context: BaseDrawerActivity, type: FilterType) {
		val selectedId by rememberPrefState(type.selectedFilterId)
		val filters by SearchFilters.filters.collectAsState()
		// Item -1 is a placeholder that opens the editor and is never stored as a selection.
		val predefined = SpinnerGroup(
			null,
			listOf(
				SearchFilter(id = -1, filterName = Texts.getString(R.string.add_new)),
				getAllButFoundFilter(),
				SearchFilter(id = -1002, filterName = Texts.getString(R.string.gca_filter_all_caches), foundByMe = true, hiddenByMe = true)
			),
			true
		)
		val userDefined = SpinnerGroup(AnnotatedText(R.string.gca_filters_user_defined), filters, false)
		// The user-defined group is left out when no filters are saved.
		val groups = listOfNotNull(
			predefined,
			if (filters.isEmpty()) null else userDefined
		)
		// A selection that matches no item shows the all-but-found filter, but the preference
		// itself is left unchanged.
		val filter = groups.flatMap { it.items }.find { it.id == selectedId } ?: getAllButFoundFilter()
		titleText(AnnotatedText(R.string.filter))
		// Without premium, only a fixed label and the edit button are shown, with no picker.
		if (PremiumState.isPremium()) {
			Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
				spinner(
					items = groups,
					selected = filter,
					onSelect = { selected ->
						// id -1 is the "add new" item
						if (selected.id == -1L) SetFilterFragment.show(context, selected.id)
						else type.selectedFilterId.set(selected.id)
					},
					itemText = { it.filterName },
					showLabel = false,
					modifier = Modifier.weight(1f)
				)
				editButton(context, selectedId)
			}
			styledText(
				text = AnnotatedText(filter.toReadableText()),
				style = LocalAppTypography.current.bodySmall,
				modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
			)
		} else {
			Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
				styledText(
					text = AnnotatedText(R.string.gca_type_traditional),
					modifier = Modifier.weight(1f).padding(horizontal = 16.dp)
				)
				editButton(context, selectedId)
			}
		}
	}
}
