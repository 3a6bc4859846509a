/*
 * Carries out one filter-editor command, chosen by an integer code, against the view model of the
 * SetFilterFragment host. Codes 0 and 1 rewrite the stored list through SearchFilters.saveFilters
 * and post an EventBus event. Code 2 only dismisses, and 3, 4 and any other code toggle one field
 * of the edited filter through updateFilter.
 */
package app.filter

import org.greenrobot.eventbus.EventBus
import app.geocache6.FilterDeletedEvent
import app.geocache6.FilterSavedEvent

/**
 * Being a () -> Unit, an instance can be passed wherever a no-argument callback is expected.
 */
class FilterAction(
	private val host: SetFilterFragment,
	private val action: Int,
) : () -> Unit {
	override operator fun invoke() {
		when (action) {
			// delete the edited filter
			0 -> {
				val id = host.createViewModel().editedFilter().id
				ArrayList(SearchFilters.filters.value).apply {
					removeAll { it.id == id }
					SearchFilters.saveFilters(this)
					// Each type whose selection pointed at the deleted id falls back to -1001,
					// which findFilterById resolves to the built-in all-but-found filter.
					FilterType.entries.forEach { type ->
						if (SearchFilters.findFilterById(type.selectedFilterId.value) == null) type.selectedFilterId.set(-1001)
					}
					EventBus.getDefault().post(FilterDeletedEvent(id))
				}
				host.dismiss()
			}

			// save the edited filter
			1 -> {
				val viewModel = host.createViewModel()
				val filter = viewModel.editedFilter()
				ArrayList(SearchFilters.filters.value).apply {
					// Removing by id before adding replaces an existing filter instead of
					// duplicating it, and the saved filter ends up last in the list.
					removeAll { it.id == filter.id }
					add(filter)
					SearchFilters.saveFilters(this)
					EventBus.getDefault().post(FilterSavedEvent(filter))
				}
				viewModel.onFilterSaved()
			}

			2 -> host.dismiss()

			// toggle "found by me"
			3 -> {
				val viewModel = host.createViewModel()
				val foundByMe = !host.createViewModel().editedFilter().foundByMe
				viewModel.updateFilter(viewModel.editedFilter().copy(foundByMe = foundByMe))
			}

			// toggle "hidden by me"
			4 -> {
				val viewModel = host.createViewModel()
				val hiddenByMe = !host.createViewModel().editedFilter().hiddenByMe
				viewModel.updateFilter(viewModel.editedFilter().copy(hiddenByMe = hiddenByMe))
			}

			// switch "active" between true and unset
			else -> {
				val viewModel = host.createViewModel()
				// isActive is nullable: true becomes null, while false or null becomes true.
				val active = host.createViewModel().editedFilter().isActive == true
				viewModel.updateFilter(viewModel.editedFilter().copy(isActive = if (active) null else true))
			}
		}
	}
}
