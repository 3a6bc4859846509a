package app.dashboard.edit;

import app.dispatch18.ActionDispatcher;

/**
 * The default branches (kinds 4 and up) of {@link EditorTextWatcher}'s afterTextChanged and
 * beforeTextChanged, which no site in the program builds: only kind 0 (BasicItemEditDialog's title
 * field) is built. Their payload, an app.dispatch18.ActionDispatcher whose listener is told before
 * and after each change, is declared nowhere. Moved here with their lines unchanged; this file
 * stays out of the build.
 */
final class EditorTextWatcherUnbuiltCases {

    public final void afterTextChanged(Editable s) {
        switch (kind) {
            default:
                ((ActionDispatcher) payload).getListener().afterChange();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            default:
                ((ActionDispatcher) payload).getListener().beforeChange();
                return;
        }
    }
}
