package app.filebrowser2;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity;

import app.filebrowser.model.FileEntry;

import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class FileListAdapter extends ListItemAdapter {
    public final FileEntry item;

    public FileListAdapter(FileBrowserActivity activity, FileEntry entry, ArrayList list) {
        super(activity, list);
        this.item = entry;
    }

    /** Folder whose listing the browser set last; null until it sets one. */
    private FileEntry currentEntry;

    /**
     * Folder the adapter shows now: the one the browser set with its latest listing, else the one
     * the adapter was made for ({@link #item}). The browser keeps it in its history and as the
     * last entry.
     */
    public final FileEntry getCurrentEntry() {
        return currentEntry != null ? currentEntry : item;
    }

    /**
     * Sets the listed folder and shows its entries as rows (directories first, then files, by
     * name), each row carrying its {@link FileEntry} as payload.
     */
    public final void setCurrentEntry(FileEntry entry) {
        this.currentEntry = entry;
        items.clear();
        if (entry == null || entry.entries == null) {
            return;
        }
        ArrayList<FileEntry> sorted = new ArrayList<>(entry.entries);
        sorted.sort((a, b) -> a.isDirectory != b.isDirectory ? (a.isDirectory ? -1 : 1)
                : String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.title), String.valueOf(b.title)));
        for (FileEntry child : sorted) {
            ListItemParams row = new ListItemParams(items.size());
            row.title = child.title;
            row.setIconRes(child.isDirectory ? R.drawable.ic_folder : R.drawable.ic_file_text);
            row.payload = child;
            items.add(row);
        }
    }

    /** Action run with the long-pressed row, null for none. */
    private Function1<ListItemParams, Unit> onItemLongClick;

    public final Function1<ListItemParams, Unit> getOnItemLongClick() {
        return onItemLongClick;
    }

    /**
     * Runs {@code action} with the row that is long-pressed (the browser starts its selection
     * there); it becomes the adapter's long-click listener, so the press counts as handled.
     */
    public final void setOnItemLongClick(Function1<ListItemParams, Unit> action) {
        this.onItemLongClick = action;
        this.longClickListener = action == null ? null
                : (adapter, params, position) -> action.invoke(params);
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
