/*
 * Composable content for one point row in a folder list, rendered through the activity's
 * renderPointItem. With no selection set, the row's content lambda, click handler and optional
 * secondary action depend on the view model's browse-mode ordinal. With a selection set, the row
 * gets a selection-toggle click handler and, when its uuid is selected, an icon tint and a
 * background modifier. Click handlers are kept in the composer's remembered slots and rebuilt only
 * when their inputs change, so the order of changed and rememberedValue calls must stay the same
 * between compositions.
 */
package app.library;

import runtime.ComposerUtils;
import java.util.Set;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import datastore.MessageFormatter;
import app.calendar.ComposeBlockLambda;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * The fields are captured once per row; selectedUuids is null when no selection is active, and
 * that choice picks the branch in invoke.
 */
public final class FolderListContent implements kotlin.jvm.functions.Function2 {
    public final Set selectedUuids;
    public final MyLibraryActivity activity;
    public final FolderItem.Point item;
    public final Folder folder;
    public final boolean expanded;
    public final FolderMetaUi folderMeta;

    public FolderListContent(Set selectedUuids, MyLibraryActivity activity, FolderItem.Point item, Folder folder, boolean expanded, FolderMetaUi folderMeta) {
        this.selectedUuids = selectedUuids;
        this.activity = activity;
        this.item = item;
        this.folder = folder;
        this.expanded = expanded;
        this.folderMeta = folderMeta;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // Rendering is skipped only when the two low bits equal 2: changed=2 gives false, while
        // changed=0, 1 or 3 gives true.
        boolean shouldRender = (changed & 3) != 2;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRender)) {
            kotlin.jvm.functions.Function1 secondaryAction = null;
            androidx.compose.ui.graphics.Color iconColor = null;
            FolderMetaUi folderMeta = this.folderMeta;
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            Set selectedUuids = this.selectedUuids;
            FolderItem.Point item = this.item;
            MyLibraryActivity activity = this.activity;
            if (selectedUuids == null) {
                // No selection running: the row depends on the picker mode.
                composerImpl.startReplaceGroup(462564799);
                // Ordinals 0, 1 and 3 share the block after the labelled section, ordinal 2 has
                // its own block and breaks out, and any other ordinal throws
                // NoWhenBranchMatchedException.
                int ordinal = activity.getViewModel().browseMode.ordinal();
                pointItem: {
                    if (ordinal != 0 && ordinal != 1) {
                        if (ordinal == 2) {
                            composerImpl.startReplaceGroup(464684672);
                            SortMode sortMode = folderMeta.getSortMode();
                            androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1836730583, true, new ComposeBlockLambda(4, activity, item), composerImpl, 54);
                            boolean activityChanged = composerImpl.changedInstance(activity);
                            Object remembered = composerImpl.rememberedValue();
                            // The handler is rebuilt when the activity instance has changed or the
                            // slot is still empty on first composition; otherwise the cached
                            // ItemClickHandler is reused.
                            if (activityChanged || remembered == empty) {
                                remembered = new ItemClickHandler(activity, 1);
                                composerImpl.updateRememberedValue(remembered);
                            }
                            kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) remembered;
                            int flags = FolderItem.Point.$stable | 0x6000 | Folder.$stable << 3;
                            // This mode passes no secondary action, icon colour or modifier, and
                            // its last argument differs from the other browse branch.
                            activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, null, null, null, composerImpl, flags, 448);
                            composerImpl.endReplaceGroup();
                            break pointItem;
                        }
                        if (ordinal != 3) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                    }
                    composerImpl.startReplaceGroup(462763819);
                    SortMode sortMode = folderMeta.getSortMode();
                    // Here the row content comes from PointItemContent and the click handler from
                    // ItemClickHandler with case 0.
                    androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1411894258, true, new PointItemContent(activity, item), composerImpl, 54);
                    boolean activityChanged = composerImpl.changedInstance(activity);
                    Object remembered = composerImpl.rememberedValue();
                    if (activityChanged || remembered == empty) {
                        remembered = new ItemClickHandler(activity, 0);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) remembered;
                    // Only the BASIC picker mode gets the location secondary action. Other modes
                    // leave secondaryAction null but still open and close an empty group under
                    // their own key.
                    if (activity.getViewModel().browseMode == PickerMode.BASIC) {
                        composerImpl.startReplaceGroup(463847889);
                        Object action = composerImpl.rememberedValue();
                        // The action depends on no input, so it is stored once when the slot is
                        // empty and reused on every later composition.
                        if (action == empty) {
                            action = LocationActionHandler.locationAction;
                            composerImpl.updateRememberedValue(action);
                        }
                        secondaryAction = (kotlin.jvm.functions.Function1) action;
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(464465160);
                        composerImpl.endReplaceGroup();
                    }
                    int flags = FolderItem.Point.$stable | 0x6000 | Folder.$stable << 3;
                    activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, secondaryAction, null, null, composerImpl, flags, 384);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            } else {
                // Selection running: selected rows are tinted and bordered.
                composerImpl.startReplaceGroup(466437877);
                // contains drives both the click handler and the styling below; the item's uuid is
                // looked up directly in the captured set.
                boolean contains = selectedUuids.contains(item.getItemUuid());
                SortMode sortMode = folderMeta.getSortMode();
                androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-21853439, true, new MenuActionContent(activity, contains, 1), composerImpl, 54);
                // The non-short-circuit | makes all three changed checks run every time, so each
                // one consumes its slot even when an earlier check already reports a change.
                boolean inputsChanged = composerImpl.changedInstance(selectedUuids) | composerImpl.changedInstance(activity) | composerImpl.changed(contains);
                Object remembered = composerImpl.rememberedValue();
                if (inputsChanged || remembered == empty) {
                    // SelectionCallback case 0 passes !contains to updateSelection, so tapping a
                    // selected row requests false and tapping an unselected row requests true.
                    remembered = new SelectionCallback(contains, selectedUuids, activity, 0);
                    composerImpl.updateRememberedValue(remembered);
                }
                kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) remembered;
                if (contains) {
                    composerImpl.startReplaceGroup(467326585);
                    // The tint is derived from the theme's primary colour, read through the
                    // composition local.
                    iconColor = (androidx.compose.ui.graphics.Color) MessageFormatter.createTint(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primary);
                } else {
                    composerImpl.startReplaceGroup(467444136);
                    composerImpl.endReplaceGroup();
                }
                // Starts from the empty Modifier; only selected rows get a background in the
                // scheme's outline colour with the RECTANGLE shape.
                androidx.compose.ui.Modifier border = androidx.compose.ui.Modifier.Companion;
                if (contains) {
                    composerImpl.startReplaceGroup(467514662);
                    border = foundation.ModifierExtensions.background(border, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).outline, d4.ColorFormat.RECTANGLE);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(2093295485);
                    composerImpl.endReplaceGroup();
                }
                int flags = 0x186000 | FolderItem.Point.$stable | Folder.$stable << 3;
                // Selection rows pass no secondary action, but they do pass the tint (null when
                // unselected) and the modifier.
                activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, null, iconColor, border, composerImpl, flags, 0);
                composerImpl.endReplaceGroup();
            }
        } else {
            // When the gate rejects the call, the composer skips the whole group and keeps its
            // previous output.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
