package app.icons;

import android.graphics.Bitmap;
import android.view.View;

import app.files2.FileUtils;
import app.listing.ItemViewListener;
import app.listing.ListItemParams;
import app.ui4.ViewUtils;

/**
 * The long click of the built-in POI icon picker (BuiltInIconSet type 0): shows the pressed icon
 * enlarged with its readable name in a popup, as the activity icons' long click (AppDelegate) and
 * the zipped sets' long click (DynamicHolder) do for theirs. The item's payload is the icon's file
 * name in the app's assets folder "icons_poi" (IconSet.addAssetItems loads its image from
 * "icons_poi/" + payload); the name shown is the file name without its extension, underscores as
 * spaces and words capitalised (FileUtils.generateName2: "bar_pub.png" gives "Bar Pub").
 */
public final class PoiIconPopupListener implements ItemViewListener {

    @Override
    public void onViewAction(IconPickerAdapter adapter, ListItemParams item, View view) {
        String name = (String) item.payload;
        Bitmap bitmap = IconLoader.getIcon2("icons_poi/" + name, null, true);
        // No popup is shown when the icon cannot be loaded.
        if (bitmap != null) {
            ViewUtils.showIconTextPopup(view, bitmap, FileUtils.generateName2(name));
        }
    }
}
