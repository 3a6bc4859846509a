/*
 * Builds and shows a popup menu for one row of the map items list when that row's menu button is
 * clicked. Action 0 treats the row as a folder collection and offers hide-all and delete. Any
 * other code treats it as a single file and offers details, center, import and delete. Menu ids
 * count from 0 in display order, and the host object built from the adapter and the entry handles
 * the choice.
 */
package app.geocaching.mapitems;

import android.view.View;

import app.calendar.DispatchFunction;

import routeplanner.DispatchLambda;

import app.popup.PopupMenuHelper;
import app.map.draw.RenderUtils;
import app.files2.FileTypes;
import app.data.DataFiles;
import app.file.StorageFile;
import entries.FileEntry;
import entries.FolderEntry;
import entries.ItemEntry;
import app.geo.GeoRect;

import java.io.File;

import weltatra.android.locus.R;

public final class MapItemsPopupMenuListener implements View.OnClickListener {

    public final int action;
    public final MapSourceAdapter adapter;
    public final ItemEntry item;

    public MapItemsPopupMenuListener(MapSourceAdapter adapter, ItemEntry collection, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = collection;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ItemEntry item = this.item;
                MapSourceAdapter adapter = this.adapter;
                // This cast needs a folder entry. MapSourceAdapter passes action 0 only for
                // folders.
                FolderEntry collection = (FolderEntry) item;
                PopupMenuHelper menuHelper = new PopupMenuHelper(adapter.activity, view);
                // Hide-all is disabled when the folder has no visible items. For example, a folder
                // with 0 visible items shows this entry greyed out.
                PopupMenuHelper.addItemWithDefaults(menuHelper, 0L, R.string.hide_all, R.drawable.ic_hide, null, 8).enabled = collection.getVisibleItems().size() > 0;
                PopupMenuHelper.addItemWithDefaults(menuHelper, 1L, R.string.delete, R.drawable.ic_delete, null, 8);
                menuHelper.host = new DispatchFunction(15, adapter, collection);
                menuHelper.show(false);
                break;
            }
            default: {
                ItemEntry item = this.item;
                MapSourceAdapter adapter = this.adapter;
                ItemEntry collection = (FileEntry) item;
                PopupMenuHelper menuHelper = new PopupMenuHelper(adapter.activity, view);
                PopupMenuHelper.addItemWithDefaults(menuHelper, 0L, R.string.details, R.drawable.ic_info, null, 8);
                StorageFile file = collection.file;
                // Bounds are computed once, when the menu opens, and passed to the host. The
                // center choice therefore uses the extent as it was at that moment.
                GeoRect bounds = RenderUtils.computeBounds(DataFiles.getContent(new File(file.getPath2())));
                // Center needs both conditions: the file's data is loaded and its extent is not
                // empty.
                PopupMenuHelper.addItemWithDefaults(menuHelper, 1L, R.string.center_item, R.drawable.ic_center_to, null, 8).enabled = DataFiles.isLoaded(file) && !bounds.isEmpty();
                // import is offered only for a file with a known extension
                String path = file.getPath2();
                String[] extensions = FileTypes.gpsExtensions;
                String extension = null;
                // Checks the first eleven entries of gpsExtensions. The match ignores case, so a
                // path ending ".GPX" would match an entry "gpx". The first match stops the search.
                for (int i = 0; i < 11; i++) {
                    if (kotlin.text.StringsKt.endsWith(path, ".".concat(extensions[i]), true)) {
                        extension = extensions[i];
                        break;
                    }
                }
                PopupMenuHelper.addItemWithDefaults(menuHelper, 2L, R.string.import_action, R.drawable.ic_import, null, 8).enabled = extension != null;
                PopupMenuHelper.addItemWithDefaults(menuHelper, 3L, R.string.delete, R.drawable.ic_delete, null, 8);
                menuHelper.host = new DispatchLambda(12, adapter, collection, bounds);
                menuHelper.show(false);
                break;
            }
        }
    }
}
