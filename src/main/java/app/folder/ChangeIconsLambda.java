package app.folder;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.actions6.ChangeIconsFragment;
import app.actions6.SelectionStore;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.icons.ResultListener;
import app.icons.SourceIcon;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * The icon picker's answer for the "change icons" action of the selected-content screen (case 5 of
 * {@link ContentActionLambda}). From its callers and the cases beside it (6 to 8 open their update
 * screens the same way): the selected points and the picked icon go to {@link ChangeIconsFragment},
 * whose PointHandlerTask writes the icon (read from "icon") to each point of the selection, and the
 * selection screen closes.
 */
public final class ChangeIconsLambda implements ResultListener {
    public final HandleSelectedFragment fragment;
    public final FolderContent content;

    public ChangeIconsLambda(HandleSelectedFragment fragment, FolderContent content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void deliver(SourceIcon icon) {
        BaseDrawerActivity activity = (BaseDrawerActivity) fragment.requireActivity();
        ArrayList<Long> pointIds = new ArrayList<>();
        for (FolderItem.Point point : content.getSelectedContentPoints()) {
            pointIds.add(point.getPoint().timestamp);
        }
        DialogFragment dialog = new ChangeIconsFragment();
        Bundle bundle = new Bundle();
        // points only, as the other point updates save them (mask 10: no tracks)
        SelectionStore.saveSelectionWithDefaults(bundle, CollectionsKt.toLongArray(pointIds), new long[0], 10);
        bundle.putString("icon", icon.iconName);
        dialog.setArguments(bundle);
        GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_CHANGE_ICONS");
        fragment.dismiss();
    }
}
