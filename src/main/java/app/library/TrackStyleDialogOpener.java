/*
 * Once attached to the activity, collects the timestamps of the selected tracks in the folder
 * content and opens ChangeTrackStyleFragment for them. Before the dialog is shown, it registers a
 * fragment result listener under "resultKey" that passes the result to a TrackResetAction on the
 * view model, so the listener exists before any result can arrive. The dialog arguments carry the
 * selected track ids, the useFolderStyle flag and, when one is set, the new style.
 */
package app.library;

import android.os.Bundle;

import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.actions6.ChangeTrackStyleFragment;
import app.actions6.SelectionStore;
import app.dispatch12.DispatchListener;
import app.geocaching2.GeocachingUtils;
import app.locus.util2.LocusUtils;
import locus.api.objects.styles.GeoDataStyle;

public final class TrackStyleDialogOpener extends ActivityAwareBase {
    public final FolderContent content;
    public final boolean useFolderStyle;
    public final GeoDataStyle style;
    public final MyLibraryViewModel viewModel;

    public TrackStyleDialogOpener(FolderContent folderContent, boolean useFolderStyle, GeoDataStyle geoDataStyle, MyLibraryViewModel myLibraryViewModel) {
        this.content = folderContent;
        this.useFolderStyle = useFolderStyle;
        this.style = geoDataStyle;
        this.viewModel = myLibraryViewModel;
    }

    @Override
    public final void onActivityAttached(MyLibraryActivity myLibraryActivity) {
        Iterable<FolderItem.Track> selectedContentTracks = this.content.getSelectedContentTracks();
        // The list is pre-sized from the collection's size when the iterable reports one, and from
        // 10 otherwise.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentTracks, 10));
        Iterator<FolderItem.Track> it = selectedContentTracks.iterator();
        while (it.hasNext()) {
            // Each track is identified by its timestamp; for example, two selected tracks give a
            // two-element long array.
            arrayList.add(Long.valueOf(it.next().getTrack().timestamp));
        }
        long[] trackIds = kotlin.collections.CollectionsKt.toLongArray(arrayList);
        TrackResetAction trackResetAction = new TrackResetAction(this.viewModel, 2);
        // The activity is the lifecycle owner, so the listener follows the activity's lifecycle.
        // Registering again under "resultKey" replaces the earlier listener.
        myLibraryActivity.getSupportFragmentManager().setFragmentResultListener("resultKey", myLibraryActivity, new DispatchListener(trackResetAction, 7));
        androidx.fragment.app.DialogFragment changeTrackStyleFragment = new ChangeTrackStyleFragment();
        Bundle bundle = new Bundle();
        SelectionStore.saveSelectionWithDefaults(bundle, null, trackIds, 6);
        bundle.putBoolean("useFolderStyle", this.useFolderStyle);
        // A null style leaves "newStyle" out of the bundle entirely.
        if (this.style != null) {
            LocusUtils.putToBundle(bundle, "newStyle", this.style);
        }
        changeTrackStyleFragment.setArguments(bundle);
        // Shown under the tag DIALOG_TAG_UPDATE_TRACK_STYLE.
        GeocachingUtils.showFragment(myLibraryActivity, changeTrackStyleFragment, "DIALOG_TAG_UPDATE_TRACK_STYLE");
    }
}
