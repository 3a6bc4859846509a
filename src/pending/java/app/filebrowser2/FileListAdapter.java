package app.filebrowser2;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity;

import app.filebrowser.model.FileEntry;

import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class FileListAdapter extends ListItemAdapter {
    public final FileEntry item;

    public FileListAdapter(FileBrowserActivity activity, FileEntry entry, ArrayList list) {
        super(activity, list);
        this.item = entry;
    }

    @Override
    public final void configureView(ListItemView view) {
        view.getClass();
        view.setTextSecStyle(R.style.TextAppearance_MyTheme_Header2);
    }

    /**
     * Touches only enabled rows whose payload is a non-directory FileEntry. Each touched row
     * becomes selectable per the flag and is always unchecked, so switching mode clears earlier
     * checks.
     */
    public static void setAllSelected(FileListAdapter adapter, boolean selected) {
        int count = adapter.getItemCount();
        int i = 0;
        while (i < count) {
            ListItemParams params = (ListItemParams) adapter.itemAt(i, false);
            if (params != null) {
                FileEntry entry;
                Object payload = params.payload;
                if (payload instanceof FileEntry) {
                    entry = (FileEntry) payload;
                } else {
                    entry = null;
                }
                if (entry != null && !entry.isDirectory && params.enabled) {
                    params.selectable = selected;
                    params.checked = false;
                }
            }
            i++;
        }
        // A single notification after the loop, not one per row.
        adapter.notifyDataSetChanged();
    }
}
