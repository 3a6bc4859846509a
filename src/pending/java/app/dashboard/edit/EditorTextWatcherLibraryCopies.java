package app.dashboard.edit;

/**
 * Kinds 2 and 3 of {@link EditorTextWatcher}'s onTextChanged: no site in the program builds them
 * (only kind 0, BasicItemEditDialog's title field, is built). They are the text watchers of
 * Material's SearchView (the clear button) and AppCompat's SearchView (query, submit, voice and
 * close buttons), copied from those libraries; they read the views' private members. Moved here
 * unchanged; this file stays out of the build.
 */
final class EditorTextWatcherLibraryCopies {
    public final int kind = 2;
    public final Object payload = null;

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 2:
                ((SearchView) payload).clearButton.setVisibility(s.length() <= 0 ? 8 : 0);
                return;

            case 3:
                androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) payload;
                int voiceVisibility = 0;
                // The current text is stored as the user query before the submit, voice and close
                // states are computed from it.
                boolean zIsEmpty = TextUtils.isEmpty(searchView.mUserQuery = searchView.mSearchSrcTextView.getText());
                searchView.updateSubmitButton(!zIsEmpty);
                // The voice button shows only when it is enabled, the view is expanded and the
                // query is empty, and in that case the go button is hidden.
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && zIsEmpty) {
                    searchView.mGoButton.setVisibility(8);
                } else {
                    voiceVisibility = 8;
                }
                searchView.mVoiceButton.setVisibility(voiceVisibility);
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                s.toString();
                return;

        }
    }
}
