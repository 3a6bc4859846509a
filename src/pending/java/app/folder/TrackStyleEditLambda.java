/*
 * Opens the track line style editor for the folder being added or edited, passing the current line
 * style, the use-folder flag and the folder id through a Bundle. The three state holders are read
 * only when invoke runs, so the dialog gets their latest values.
 */
package app.folder;

import android.os.Bundle;

import com.dradenia.android.library.dbData.domain.model.Folder;

import app.dialog.BaseDrawerActivity;
import app.draw.LineStyleEditDialog;
import app.geocaching2.GeocachingUtils;
import app.state.ComposeState;
import androidx.compose.runtime.MutableState;
import app.ui.content.CallbackMutableState;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

public final class TrackStyleEditLambda implements Function0 {
    public final AddEditFolderFragment fragment;
    /**
     * True when a new folder is being created; then no repository lookup is made.
     */
    public final boolean isNewFolder;
    public final MutableState folderState;
    public final ComposeState useFolderState;
    public final ComposeState lineStyleState;

    public TrackStyleEditLambda(AddEditFolderFragment addEditFolderFragment, boolean isNewFolder, CallbackMutableState folderState, MutableState useFolderState, MutableState lineStyleState) {
        this.fragment = addEditFolderFragment;
        this.isNewFolder = isNewFolder;
        this.folderState = folderState;
        this.useFolderState = useFolderState;
        this.lineStyleState = lineStyleState;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        AddEditFolderFragment addEditFolderFragment = this.fragment;
        BaseDrawerActivity activity = addEditFolderFragment.I0();
        GeoDataStyle geoDataStyle = new GeoDataStyle();
        // The current value of lineStyleState is cast to LineStyle, which throws
        // ClassCastException for any other type, and set on a fresh GeoDataStyle so it can travel
        // as bytes.
        geoDataStyle.e = (LineStyle) this.lineStyleState.getValue();
        boolean isNew = this.isNewFolder;
        // -1 means no stored folder: a new folder, or one the repository no longer finds. For
        // example, editing folder 42 that is still stored sends 42, and if findById returns null,
        // -1 is sent.
        long id = -1;
        if (!isNew) {
            // When editing, the id from the state is checked against the repository rather than
            // sent as is.
            long folderId = ((Folder) this.folderState.getValue()).getId();
            Folder storedFolder = addEditFolderFragment.getViewModel().repository.findById(folderId);
            Long storedId = storedFolder != null ? storedFolder.getId() : null;
            if (storedId != null) {
                id = storedId.longValue();
            }
        }
        // Cast to Boolean and unboxed, so a null state value throws NullPointerException.
        boolean useFolder = ((Boolean) this.useFolderState.getValue()).booleanValue();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_USE_FOLDER", useFolder);
        bundle.putByteArray("EXTRA_STYLE", geoDataStyle.getAsBytes());
        bundle.putInt("EXTRA_REQUEST_CODE", 20301);
        bundle.putLong("EXTRA_FOLDER_ID", id);
        bundle.putBoolean("EXTRA_ALLOW_USE_UNITS", true);
        bundle.putBoolean("EXTRA_ALLOW_USE_FILL", true);
        androidx.fragment.app.Fragment dialog = new LineStyleEditDialog();
        dialog.N0(bundle);
        GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_STYLE_EDIT");
        return Unit2.INSTANCE;
    }
}
