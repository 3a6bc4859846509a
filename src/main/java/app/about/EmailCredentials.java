package app.about;

/**
 * The screen state before any section or search result is shown: the search view model starts
 * with it. The composables draw nothing for it (they draw only a SectionState or a
 * SearchResultsState).
 */
public final class EmailCredentials extends UiState {
    public static final EmailCredentials INSTANCE = new EmailCredentials();

    private EmailCredentials() {
    }
}
