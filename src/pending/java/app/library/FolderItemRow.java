/*
 * Composes one row of a lazy list of folder items: invoke receives the item scope, the row index,
 * the composer and the change flags. After deciding from the flags whether to compose, it opens a
 * column layout node with the theme's background. It picks the row content from the item's kind
 * and wraps it in toggleableContent with a kind-specific enabled rule. It then adds a divider, or
 * a spacer for the last row, before closing the node. Folder rows get the selection set, activity
 * and state; point and track rows also get the parent folder, the info flag and the metadata. When
 * composition is skipped, the composer jumps to the end of the group.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.compose.runtime.State;
import theme.ColorScheme;
import theme.ThemeSelector;
import uihelpers.AppHelpers;
import app.ui6.ComponentsKt;

import java.util.List;
import java.util.Set;

import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class FolderItemRow implements kotlin.jvm.functions.Function4 {
    /**
     * Rows are read from items by index, while allItems only decides which row is last.
     */
    public final List items;
    public final boolean editMode;
    public final MyLibraryActivity activity;
    public final Set selected;
    public final State state;
    public final Folder parentFolder;
    public final boolean showInfo;
    public final FolderMetaUi metaUi;
    public final List allItems;

    public FolderItemRow(List items, boolean editMode, MyLibraryActivity activity, Set selected, State state,
            Folder parentFolder, boolean showInfo, FolderMetaUi metaUi, List allItems) {
        this.items = items;
        this.editMode = editMode;
        this.activity = activity;
        this.selected = selected;
        this.state = state;
        this.parentFolder = parentFolder;
        this.showInfo = showInfo;
        this.metaUi = metaUi;
        this.allItems = allItems;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        f2.c_2 itemScope = (f2.c_2) scopeArg;
        int index = ((Number) indexArg).intValue();
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Compose change flags for the item scope and the index
        int dirty;
        // When the caller's flags say nothing about the scope (bits 1 and 2 clear), the composer
        // is asked, giving 4 if the scope changed and 2 if not; the index gets 32 or 16 the same
        // way.
        if ((changed & 6) == 0) {
            dirty = (((androidx.compose.runtime.ComposerImpl) composer).changed(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((androidx.compose.runtime.ComposerImpl) composer).changed(index) ? 32 : 16;
        }
        // shouldCompose is false only when the masked flags equal 146: scope unchanged (2), index
        // unchanged (16), bit 128 set by the caller and bit 1 clear. For example, changed 128 with
        // both unchanged gives 146 and false, while changed 0 gives 18 and true.
        boolean shouldCompose = (dirty & 0x93) != 146;
        int forced = dirty & 1;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, forced, shouldCompose)) {
            // get throws IndexOutOfBoundsException if index is past the end of items.
            Object element = items.get(index);
            composerImpl.startReplaceGroup(-1769070815);
            composerImpl.startReplaceGroup(962902064);
            // The background colour comes from the primary colour scheme, read through the
            // composition local inside its own replace group.
            long background = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
            composerImpl.endReplaceGroup();
            androidx.compose.ui.graphics.Shape shape = d4.ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, shape));
            d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, itemModifier);
            // The layout node is created when the composer is inserting and reused otherwise. Its
            // measure policy, composition locals, key hash and modifier are set before any child
            // content, and endNode below must close it.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            FolderItem item = (FolderItem) element;
            composerImpl.startReplaceGroup(17875702);
            boolean isFolder = item instanceof FolderItem.Folder;
            boolean editMode = this.editMode;
            MyLibraryActivity activity = this.activity;
            // Folder rows are enabled whenever edit mode is off.
            if (isFolder) {
                composerImpl.startReplaceGroup(17581573);
                State state = this.state;
                FolderItem.Folder folderItem = (FolderItem.Folder) item;
                Set selected = this.selected;
                AppHelpers.toggleableContent(!editMode,
                        androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-16569602, true, new FolderRowContent(selected, activity, folderItem, state), composerImpl, 54),
                        composerImpl, 48);
                composerImpl.endReplaceGroup();
            } else {
                boolean isPoint = item instanceof FolderItem.Point;
                FolderMetaUi metaUi = this.metaUi;
                PickerMode basicMode = PickerMode.BASIC;
                if (isPoint) {
                    composerImpl.startReplaceGroup(21764930);
                    // Point rows need edit mode off and browse mode BASIC or POINT_PICKER; in
                    // TRACK_PICKER mode, for example, point rows are disabled.
                    boolean enabled = !editMode && (activity.getViewModel().browseMode == basicMode
                            || activity.getViewModel().browseMode == PickerMode.POINT_PICKER);
                    boolean showInfo = this.showInfo;
                    FolderItem.Point point = (FolderItem.Point) item;
                    Set selected = this.selected;
                    Folder parentFolder = this.parentFolder;
                    AppHelpers.toggleableContent(enabled, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1284971339, true, new PointRowContent(selected, activity, point, parentFolder, showInfo, metaUi), composerImpl, 54),
                            composerImpl, 48);
                    composerImpl.endReplaceGroup();
                } else {
                    // Item kinds other than folder, point and track end the row with
                    // NoWhenBranchMatchedException.
                    if (!(item instanceof FolderItem.Track)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    composerImpl.startReplaceGroup(27537998);
                    // Track rows follow the point rule, with TRACK_PICKER in place of
                    // POINT_PICKER.
                    boolean enabled = !editMode && (activity.getViewModel().browseMode == basicMode
                            || activity.getViewModel().browseMode == PickerMode.TRACK_PICKER);
                    boolean showInfo = this.showInfo;
                    FolderItem.Track track = (FolderItem.Track) item;
                    Set selected = this.selected;
                    Folder parentFolder = this.parentFolder;
                    AppHelpers.toggleableContent(enabled, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1660804810, true, new TrackRowContent(selected, activity, track, parentFolder, showInfo, metaUi), composerImpl, 54),
                            composerImpl, 48);
                    composerImpl.endReplaceGroup();
                }
            }
            composerImpl.endReplaceGroup();
            // divider between rows, inset spacer after the last one
            if (index < allItems.size() - 1) {
                composerImpl.startReplaceGroup(-922359141);
                // The divider's modifier is built from Modifier.Companion with 72, 0, 16 and 0,
                // not from the row's background modifier.
                ComponentsKt.Divider(d2.d_2.F(modifier, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-922205102);
                ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                composerImpl.endReplaceGroup();
            }
            // endNode closes the column node opened above, then the outer replace group closes,
            // keeping group starts and ends balanced.
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
