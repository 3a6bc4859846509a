/*
 * Composes one folder row of the library list, either as a browse row or as a selection row. When
 * there is no selection set, the view model's browseMode ordinal decides the trailing content and
 * which click action is remembered: FolderReloadAction, FolderOpenAction or FolderEnterAction.
 * When a set is present, whether it contains the folder's UUID drives the highlight colour, the
 * background and a FolderSelectAction that flips that membership. Every path ends in
 * MyLibraryActivity.FolderListItem, with the list style read from the shared State during
 * composition, and each variant sits in its own replace group.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.calendar.ComposeBlockLambda;

import java.util.Set;
import java.util.UUID;

public final class FolderListContent3 implements kotlin.jvm.functions.Function2 {
    /**
     * Null selects the browse row. Any non-null set, even an empty one, selects the selection row;
     * with an empty set every folder is drawn unselected.
     */
    public final Set<UUID> selectedItems;
    public final MyLibraryActivity activity;
    public final FolderItem.Folder folder;
    /**
     * Read with getValue() inside each branch, so a change of UiListStyle recomposes this row.
     */
    public final androidx.compose.runtime.State listStyle;

    public FolderListContent3(Set<UUID> set, MyLibraryActivity myLibraryActivity, FolderItem.Folder folder, androidx.compose.runtime.State composeState) {
        this.selectedItems = set;
        this.activity = myLibraryActivity;
        this.folder = folder;
        this.listStyle = composeState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int flags = ((Number) obj2).intValue();
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // When shouldExecute returns false, the whole body is skipped through skipToGroupEnd and
        // the row's earlier output is kept.
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            androidx.compose.runtime.State composeState = this.listStyle;
            Set<UUID> set = this.selectedItems;
            MyLibraryActivity myLibraryActivity = this.activity;
            FolderItem.Folder folder = this.folder;
            if (set == null) {
                // This outer group wraps whichever browseMode branch runs and is closed only after
                // that branch has closed its own group.
                composerImpl.startReplaceGroup(296400142);
                // Ordinals 0 and 1 add trailing content and use FolderReloadAction or
                // FolderOpenAction. Ordinals 2 and 3 share a branch with no trailing content
                // and use FolderEnterAction. Any other ordinal throws.
                int ordinal = myLibraryActivity.getViewModel().browseMode.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2 || ordinal == 3) {
                            composerImpl.startReplaceGroup(298435447);
                            UiListStyle uiListStyle = (UiListStyle) composeState.getValue();
                            // The remembered action is reused only while the activity and folder
                            // instances stay the same. The non-short-circuit | runs both
                            // changedInstance calls, so the composer records both inputs.
                            boolean changed = composerImpl.changedInstance(myLibraryActivity) | composerImpl.changedInstance(folder);
                            Object clickAction = composerImpl.rememberedValue();
                            // composerEmpty marks a slot that was never written, so the first
                            // composition always builds the action.
                            if (changed || clickAction == composerEmpty) {
                                clickAction = new FolderEnterAction(myLibraryActivity, folder);
                                composerImpl.updateRememberedValue(clickAction);
                            }
                            myLibraryActivity.FolderListItem(folder, uiListStyle, null, null, null, (kotlin.jvm.functions.Function0) clickAction, composerImpl, FolderItem.Folder.$stable, 60);
                            composerImpl.endReplaceGroup();
                        } else {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                    } else {
                        composerImpl.startReplaceGroup(297301343);
                        UiListStyle uiListStyle2 = (UiListStyle) composeState.getValue();
                        // The trailing content is a remembered composable that wraps
                        // ComposeBlockLambda(3, …) bound to the same activity and folder.
                        androidx.compose.runtime.internal.ComposableLambda trailingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-104998925, true, new ComposeBlockLambda(3, myLibraryActivity, folder), composerImpl, 54);
                        boolean changed = composerImpl.changedInstance(myLibraryActivity) | composerImpl.changedInstance(folder);
                        Object clickAction = composerImpl.rememberedValue();
                        if (changed || clickAction == composerEmpty) {
                            clickAction = new FolderOpenAction(myLibraryActivity, folder);
                            composerImpl.updateRememberedValue(clickAction);
                        }
                        myLibraryActivity.FolderListItem(folder, uiListStyle2, trailingContent, null, null, (kotlin.jvm.functions.Function0) clickAction, composerImpl, FolderItem.Folder.$stable | 3072, 52);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.startReplaceGroup(296447138);
                    UiListStyle uiListStyle3 = (UiListStyle) composeState.getValue();
                    // Ordinal 0 uses FolderContentComposable3 for its trailing content, under a
                    // different lambda key from ordinal 1.
                    androidx.compose.runtime.internal.ComposableLambda trailingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(925366076, true, new FolderContentComposable3(myLibraryActivity, folder), composerImpl, 54);
                    boolean changed = composerImpl.changedInstance(myLibraryActivity) | composerImpl.changedInstance(folder);
                    Object clickAction = composerImpl.rememberedValue();
                    if (changed || clickAction == composerEmpty) {
                        clickAction = new FolderReloadAction(myLibraryActivity, folder);
                        composerImpl.updateRememberedValue(clickAction);
                    }
                    myLibraryActivity.FolderListItem(folder, uiListStyle3, trailingContent, null, null, (kotlin.jvm.functions.Function0) clickAction, composerImpl, FolderItem.Folder.$stable | 3072, 52);
                    composerImpl.endReplaceGroup();
                }
                // Closes the outer group opened before the ordinal check. Without this call the
                // start and end groups would not balance.
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(298983899);
                // The selection test behind every later choice. A folder whose getItemUuid() is in
                // the set gets the highlight, the background and the selected trailing state.
                boolean contains = set.contains(folder.getItemUuid());
                UUID uuid = MyLibraryActivity.folderUuid;
                UiListStyle uiListStyle4 = (UiListStyle) composeState.getValue();
                // selected folders are highlighted with colours from the current theme
                androidx.compose.ui.graphics.Color highlightColor;
                if (contains) {
                    composerImpl.startReplaceGroup(299704432);
                    // Selected rows take onSecondaryContainer from the primaryStyle colour scheme
                    // read through consume.
                    highlightColor = (androidx.compose.ui.graphics.Color) theme.ColorGroups.endGroupWithColor(composerImpl, false, ((theme.ColorScheme) composerImpl.consume(theme.ThemeSelector.primaryStyle)).onSecondaryContainer);
                } else {
                    composerImpl.startReplaceGroup(299821983);
                    // Unselected rows still open and close an empty group, so both cases leave a
                    // group at this point.
                    composerImpl.endReplaceGroup();
                    highlightColor = null;
                }
                androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
                if (contains) {
                    composerImpl.startReplaceGroup(299892509);
                    // Only selected rows wrap the base modifier in the theme's secondaryContainer; unselected
                    // rows keep the plain modifier.
                    modifier = foundation.ModifierExtensions.background(modifier, ((theme.ColorScheme) composerImpl.consume(theme.ThemeSelector.primaryStyle)).secondaryContainer, d4.ColorFormat.RECTANGLE);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1256604326);
                    composerImpl.endReplaceGroup();
                }
                // MenuActionContent gets contains, so the trailing menu matches this row's
                // selection state.
                androidx.compose.runtime.internal.ComposableLambda trailingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1516430283, true, new MenuActionContent(myLibraryActivity, contains, 0), composerImpl, 54);
                // contains is part of the key because FolderSelectAction stores the state it will
                // invert. Without it, a row would keep toggling from a stale state after its
                // selection changed.
                boolean changed = composerImpl.changedInstance(set) | composerImpl.changedInstance(myLibraryActivity) | composerImpl.changedInstance(folder) | composerImpl.changed(contains);
                Object clickAction = composerImpl.rememberedValue();
                if (changed || clickAction == composerEmpty) {
                    // Captures the current state. For example, an unselected row (false) asks
                    // updateSelection for true, which selects it.
                    clickAction = new FolderSelectAction(folder, contains, set, myLibraryActivity);
                    composerImpl.updateRememberedValue(clickAction);
                }
                // Only the selection row passes highlightColor and modifier; the browse rows leave
                // those parameters null.
                myLibraryActivity.FolderListItem(folder, uiListStyle4, trailingContent, highlightColor, modifier, (kotlin.jvm.functions.Function0) clickAction, composerImpl, FolderItem.Folder.$stable | 3072, 4);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
