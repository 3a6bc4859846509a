package app.filemanager2;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;

/**
 * View model that holds a single UI state holder for its screen.
 */
public final class FileManagerModel extends EventViewModel {
    public final UiStateHolder state = new UiStateHolder();
}
