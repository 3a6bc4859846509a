/*
 * UI state holding the one MenuSection that SearchResultsContent kind 0 lists.
 */
package app.about;

public final class SectionState extends UiState {
    public final MenuSection section;

    public SectionState(MenuSection section) {
        this.section = section;
    }
}
