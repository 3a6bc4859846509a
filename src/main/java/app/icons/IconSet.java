/*
 * Base type for the picker's icon collections, with shared helpers that append one header item and
 * then one ListItemParams per icon to a flat list; subclasses build that list in createAdapter.
 * The helpers differ in where each bitmap comes from and in what the item payload holds.
 */
package app.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import app.compass.calibration.DeviceUtils;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.locus.intents.IntentApiHelper;
import app.listing.ListItemParams;
import app.searchpager.SwitchLambda;
import app.values.LazyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

public abstract class IconSet
{
    public static void addZippedItems(final String s, final ArrayList arrayList, final ZippedIconSource zippedIconSource, final List list) {
        // An empty entry list adds nothing, not even the header.
        if (!list.isEmpty()) {
            final kotlin.Lazy defaults = ListItemParams.emptyText;
            arrayList.add(DeviceUtils.textMessage(s));
            for (final ZipEntry entry : (List<ZipEntry>) list) {
                final ListItemParams listItemParams = new ListItemParams(0L);
                final String name = entry.getName();
                final Bitmap icon = zippedIconSource.readIcon(name);
                Bitmap scaleToWidth;
                if (icon != null) {
                    final BitmapHelper instance = BitmapHelper.INSTANCE;
                    final DefaultOptions options = DefaultOptions.DEFAULT;
                    // Each bitmap read from the archive is scaled to the default icon width; an
                    // entry that cannot be read still gets an item, with a null image.
                    scaleToWidth = BitmapHelper.scaleToWidth(icon, options.iconSize);
                }
                else {
                    scaleToWidth = null;
                }
                listItemParams.extra = scaleToWidth;
                listItemParams.payload = entry;
                arrayList.add(listItemParams);
            }
        }
    }

    public static void addResourceItems(final String s, final ArrayList arrayList, final Integer[] array) {
        final kotlin.Lazy defaults = ListItemParams.emptyText;
        // Unlike addZippedItems, this adds the header even when the array is empty.
        arrayList.add(DeviceUtils.textMessage(s));
        for (final Integer n : array) {
            final int intValue = n.intValue();
            final ListItemParams listItemParams = new ListItemParams(0L);
            final String resourceName = ResourceUtils.getResourceName(intValue);
            listItemParams.extra = IconLoader.getIcon2(resourceName, null, false);
            listItemParams.payload = resourceName;
            arrayList.add(listItemParams);
        }
    }

    public static void addAssetItems(final String s, final ArrayList arrayList, final String[] array, final String s2) {
        final kotlin.Lazy defaults = ListItemParams.emptyText;
        arrayList.add(DeviceUtils.textMessage(s));
        for (final String s3 : array) {
            final ListItemParams listItemParams = new ListItemParams(0L);
            // The image is loaded by prefix plus file name, but the payload keeps only the bare
            // name: with prefix icons_poi/ and file a.png, icons_poi/a.png is loaded while the
            // payload is a.png.
            listItemParams.extra = IconLoader.getIcon2(s2 + s3, null, false);
            listItemParams.payload = s3;
            arrayList.add(listItemParams);
        }
    }

    public abstract IconPickerAdapter createAdapter(Context context, SwitchLambda switchLambda);

    /**
     * By default the info button is hidden; sets that have their own information override this.
     */
    public void setupInfoButton(final BaseDrawerActivity activityContext, final ImageButton imageButton) {
        IntentApiHelper.hideViewWithCallback(imageButton, null);
    }
}
