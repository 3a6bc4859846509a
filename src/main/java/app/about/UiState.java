package app.about;

/**
 * Base of the states the about/search screen shows: a SectionState (one menu section drawn as is) or a
 * SearchResultsState (the items matching a query). The composables pick their body by its subtype.
 */
public abstract class UiState {
}
