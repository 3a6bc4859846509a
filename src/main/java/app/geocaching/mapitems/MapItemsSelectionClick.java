/*
 * Click listener for a file entry in the detail fragment, where the action code chooses how the
 * entry is shown or whether its data is hidden. The two-argument constructor fixes the action at
 * 1, which is the hide path.
 */
package app.geocaching.mapitems;

import android.view.View;

import java.io.File;

import app.file.StorageFile;
import app.data.DataFiles;
import entries.FileEntry;

public final class MapItemsSelectionClick implements View.OnClickListener {

    public final int action;
    public final MapItemsDetailFragment host;
    public final FileEntry item;

    public MapItemsSelectionClick(MapItemsDetailFragment fragment, FileEntry item, int action) {
        this.action = action;
        this.host = fragment;
        this.item = item;
    }

    public MapItemsSelectionClick(FileEntry item, MapItemsDetailFragment fragment) {
        this(fragment, item, 1);
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.host.showItem(this.item, true, true);
                break;
            }
            case 1: {
                FileEntry item = this.item;
                StorageFile file = item.file;
                // Hides the data first, so the visibility button refreshed next shows the new
                // state.
                DataFiles.hide(new File(file.getPath2()));
                this.host.refreshVisibilityButton(item);
                break;
            }
            default: {
                this.host.showItem(this.item, false, false);
                break;
            }
        }
    }
}
