package app.search;

/**
 * One entry of the search-type menu: either a {@link SearchHeader} (a section title) or a
 * {@link BaseFragment} (a search type with its id, name, image and modes). The menu is built as a
 * list of these and filtered by type (AddressSearchViewModel.getVisibleFragments), so the entries
 * share no members of their own.
 */
public interface AuthActivity2 {
}
