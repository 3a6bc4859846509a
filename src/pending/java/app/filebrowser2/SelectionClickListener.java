/*
 * Click listener on a FileBrowserFragment. Kind 0 hands the selected entries to the fragment and
 * then ends selection. Any other kind resolves the last entry when the model can open it.
 */
package app.filebrowser2;

import android.view.View;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.filebrowser.model.FileEntry;

import app.context.ResourceUtils;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class SelectionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final FileBrowserFragment host;

    public SelectionClickListener(FileBrowserFragment fileBrowserFragment, int kind) {
        this.kind = kind;
        this.host = fileBrowserFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        FileBrowserFragment host = this.host;

        switch (kind) {
            case 0: {
                // Build selected entries list
                ArrayList<FileEntry> selected = host.getSelectedEntries();

                // With nothing selected, onEntriesSelected is not called, and a warning is logged
                // only when the category's minimum priority allows level 5.
                if (selected.isEmpty()) {
                    // No selected data
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 5) {
                        ILogger logger = Logger.instance;
                        ILogger currentLogger = logger == null ? LoggerDefault.INSTANCE : logger;
                        String tag = Logger.buildTag(category, null);
                        String text = ResourceUtils.getStringRes(R.string.no_selected_data);
                        currentLogger.warn(tag, text, null);
                    }
                } else {
                    // A zero-length array lets toArray size the result to the list.
                    FileEntry[] array = selected.toArray(new FileEntry[0]);
                    host.onEntriesSelected(array);
                }

                // Selection is finished whether or not entries were passed on.
                host.finishSelection(null);
                return;
            }
            default: {
                FileEntry entry = host.getLastEntry();
                // A null last entry, or one the model cannot open, leaves the click without
                // effect.
                if (entry != null && host.getActModel().canOpen(entry)) {
                    host.resolveSelection(entry);
                }
                return;
            }
        }
    }
}
