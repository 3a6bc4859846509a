/*
 * Builds the source id lists offered by the file browser, creates its intents and checks whether
 * any default source is usable. Id 2 joins each list only when the drive helper reports itself
 * available: otherwise optionalSourceId returns null, and null entries are filtered out before
 * conversion to int arrays. hasConfiguredSource tests ids 1 and 3 against key string resources,
 * and startFileBrowser launches a request's intent for a result under its request code.
 */
package app.filebrowser;

import android.content.Intent;
import android.net.Uri;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.context.ResourceUtils;
import kotlin.text.StringsKt;
import app.dialog.BaseDrawerActivity;
import app.dispatch7.Dispatcher;
import app.drive.DriveFileSystem;
import app.filebrowser.model.FileEntry;

import java.io.File;

import weltatra.android.locus.R;

public final class FileBrowserIntents {

    public static final int[] sourcesFull;
    public static final int[] sourcesLocal;
    public static final int[] sourcesOneDrive;
    public static final int[] sourcesDefault;

    static {
        // Each list keeps its listed order and calls optionalSourceId separately. With the helper
        // available, sourcesFull is 0, 11, 1, 2, 3, 10; otherwise it is 0, 11, 1, 3, 10.
        Integer[] itemsFull;
        itemsFull = new Integer[6];
        itemsFull[0] = 0;
        itemsFull[1] = 11;
        itemsFull[2] = 1;
        itemsFull[3] = optionalSourceId();
        itemsFull[4] = 3;
        itemsFull[5] = 10;
        sourcesFull = CollectionsKt.toIntArray(ArraysKt.filterNotNull(itemsFull));

        Integer[] itemsLocal;
        itemsLocal = new Integer[5];
        itemsLocal[0] = 0;
        itemsLocal[1] = 11;
        itemsLocal[2] = 1;
        itemsLocal[3] = optionalSourceId();
        itemsLocal[4] = 3;
        sourcesLocal = CollectionsKt.toIntArray(ArraysKt.filterNotNull(itemsLocal));

        Integer[] itemsOnedrive;
        itemsOnedrive = new Integer[4];
        itemsOnedrive[0] = 0;
        itemsOnedrive[1] = 1;
        itemsOnedrive[2] = optionalSourceId();
        itemsOnedrive[3] = 3;
        sourcesOneDrive = CollectionsKt.toIntArray(ArraysKt.filterNotNull(itemsOnedrive));

        Integer[] ignoreOption = new Integer[3];
        ignoreOption[0] = 1;
        ignoreOption[1] = optionalSourceId();
        ignoreOption[2] = 3;
        sourcesDefault = CollectionsKt.toIntArray(ArraysKt.filterNotNull(ignoreOption));
    }

    /**
     * A null baseUri becomes an empty itemsTitle, and selectedItems must be non-null. An empty
     * selection returns only the source and title; otherwise the data URI is the first item's id
     * as a file, and entriesData holds each item's JSON in order.
     */
    public static Intent createPickerIntent(int sourceId, String baseUri, FileEntry[] selectedItems) {
        Intent intent = new Intent();
        intent.putExtra("itemsSource", sourceId);
        if (baseUri == null) {
            baseUri = "";
        }

        intent.putExtra("itemsTitle", baseUri);
        if (selectedItems.length == 0) {
            return intent;
        }
        intent.setData(Uri.fromFile(new File(selectedItems[0].id)));
        String[] entries = new String[selectedItems.length];

        int length = selectedItems.length;

        for (int index = 0; index < length; index++) {
            entries[index] = selectedItems[index].toJson();
        }

        intent.putExtra("entriesData", entries);
        return intent;
    }

    public static Integer optionalSourceId() {
        // A new helper is asked on each call, so the answer reflects availability at that moment.
        Dispatcher dispatcher = new DriveFileSystem().getHelper();
        if (dispatcher != null && dispatcher.isAvailable()) {
            return 2;
        }

        return null;
    }

    /**
     * Returns true at the first usable entry of sourcesDefault: id 2 and unknown ids always count,
     * while ids 1 and 3 count only with a non-blank key. With both keys blank, the result is true
     * only when id 2 is present.
     */
    public static boolean hasConfiguredSource() {
        for (int value : sourcesDefault) {
            switch (value) {
                case 0:
                    return true;
                case 1:
                    String hasKeySource = ResourceUtils.getStringRes(R.string.dropbox_key);
                    if (!StringsKt.isBlank(hasKeySource)) {
                        return true;
                    } else {
                        // Leaves the switch only, so the loop goes on to the next id.
                        break;
                    }
                case 2:
                    return true;
                case 3:
                    String hasKeyDrive = ResourceUtils.getStringRes(R.string.onedrive_key);
                    if (!StringsKt.isBlank(hasKeyDrive)) {
                        return true;
                    } else {
                        break;
                    }
                default:
                    return true;
            }
        }

        return false;
    }

    /**
     * The activity result comes back under the request's own code.
     */
    public static void startFileBrowser(BaseDrawerActivity activityContext, FileBrowserRequest request) {
        Intent intent = request.createIntent(activityContext);

        activityContext.startActivityForResult(intent, request.requestCode);
    }

}
