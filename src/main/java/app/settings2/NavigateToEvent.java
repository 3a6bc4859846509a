/*
 * Wraps a SettingsCategoryId as an ElmeVioEvent and compares events by that id alone, so two
 * events for equal pages are equal and hash alike.
 */
package app.settings2;

import app.ui4.ElmeVioEvent;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

public final class NavigateToEvent implements ElmeVioEvent {

    public final SettingsCategoryId page;

    public NavigateToEvent(SettingsCategoryId page) {
        this.page = page;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once; otherwise only another NavigateToEvent with an equal page
        // matches. page is dereferenced here and in hashCode, so it must be non-null.
        if (this != o) {
            if (o instanceof NavigateToEvent) {
                NavigateToEvent other = (NavigateToEvent) o;
                if (this.page.equals(other.page)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.page.hashCode();
    }

    @Override
    public final String toString() {
        return "NavigateToEvent(page=" + this.page + ")";
    }
}
