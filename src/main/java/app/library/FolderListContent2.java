/*
 * Composable body for one track row in a folder listing. It has two modes, chosen by whether a
 * selection set is present. With no selection, the view model's browse mode decides which leading
 * content and click handlers the row gets. With a selection, the row shows a checked state, tinted
 * and backed by theme colors when the track's UUID is in the set. In both modes the callbacks are
 * cached in the composer's remembered slots, and each branch ends in
 * MyLibraryActivity.renderTrackItem.
 */
package app.library;

import app.calendar.ComposeBlockLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import datastore.MessageFormatter;
import theme.ColorScheme;
import theme.ThemeSelector;

import java.util.Set;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FolderListContent2 implements Function2 {
    /**
     * A null set means the list is not in multi-select mode, and that value picks the branch in
     * invoke.
     */
    public final Set selection;
    public final MyLibraryActivity activity;
    public final FolderItem.Track track;
    public final Folder folder;
    public final boolean flag;
    public final FolderMetaUi folderMeta;

    public FolderListContent2(Set set, MyLibraryActivity myLibraryActivity, FolderItem.Track track2, Folder folder2, boolean z, FolderMetaUi folderMetaUi) {
        this.selection = set;
        this.activity = myLibraryActivity;
        this.track = track2;
        this.folder = folder2;
        this.flag = z;
        this.folderMeta = folderMetaUi;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        Unit2 unit = Unit2.INSTANCE;
        // As in other composables here, z is false only for the low-bit pattern 2. For example, 2
        // & 3 = 2 makes z false, while 3 or 0 make it true. shouldExecute then decides whether to
        // draw the row or skip the group.
        boolean z = (intValue & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (runtime.ComposerUtils.shouldExecute(composerImpl, intValue & 1, z)) {
            Function1 function1 = null;
            androidx.compose.ui.graphics.Color colorFormat = null;
            FolderMetaUi folderMetaUi = this.folderMeta;
            Set set = this.selection;
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            FolderItem.Track track2 = this.track;
            MyLibraryActivity myLibraryActivity = this.activity;
            // Every startReplaceableGroup in this method has a distinct key. The else branches
            // open and close empty groups so that the group layout stays keyed per branch across
            // recompositions.
            if (set == null) {
                composerImpl.startReplaceableGroup(987356526);
                int ordinal = myLibraryActivity.getViewModel().browseMode.ordinal();
                // Browse-mode ordinals 0 to 2 share one layout. Ordinal 3 uses another, and any
                // other ordinal throws NoWhenBranchMatchedException.
                if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                    composerImpl.startReplaceableGroup(987572069);
                    SortMode sortMode = folderMetaUi.getSortMode();
                    ComposableLambda composableLambda = ComposableLambdaFactory.rememberComposableLambda(-906783272, new TrackItemContent(myLibraryActivity, track2), composerImpl);
                    boolean changed = composerImpl.changed(myLibraryActivity);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // A new ItemClickHandler is built only when the activity has changed or the
                    // slot still holds the composer's empty marker. Otherwise the cached handler
                    // is reused, so recomposition keeps the same callback instance.
                    if (changed || rememberedValue == composerEmpty) {
                        rememberedValue = new ItemClickHandler(myLibraryActivity, 2);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    Function1 function12 = (Function1) rememberedValue;
                    PickerMode pickerMode = myLibraryActivity.getViewModel().browseMode;
                    PickerMode pickerMode2 = PickerMode.BASIC;
                    Function1 function13 = null;
                    // The view model's browse mode is read again here rather than reused from the
                    // ordinal. Only PickerMode.BASIC gets the extra item action and the second
                    // click handler; other modes pass null for both.
                    if (pickerMode == pickerMode2) {
                        composerImpl.startReplaceableGroup(988382874);
                        Object rememberedValue2 = composerImpl.rememberedValue();
                        // This slot is keyed on nothing but emptiness, so
                        // LocationActionHandler.itemAction is stored once and then kept for the
                        // life of the slot.
                        if (rememberedValue2 == composerEmpty) {
                            rememberedValue2 = LocationActionHandler.itemAction;
                            composerImpl.updateRememberedValue(rememberedValue2);
                        }
                        function1 = (Function1) rememberedValue2;
                        composerImpl.endReplaceableGroup();
                    } else {
                        composerImpl.startReplaceableGroup(988867527);
                        composerImpl.endReplaceableGroup();
                    }
                    if (myLibraryActivity.getViewModel().browseMode == pickerMode2) {
                        composerImpl.startReplaceableGroup(989012670);
                        boolean changed2 = composerImpl.changed(myLibraryActivity);
                        Object rememberedValue3 = composerImpl.rememberedValue();
                        if (changed2 || rememberedValue3 == composerEmpty) {
                            rememberedValue3 = new ItemClickHandler(myLibraryActivity, 3);
                            composerImpl.updateRememberedValue(rememberedValue3);
                        }
                        function13 = (Function1) rememberedValue3;
                        composerImpl.endReplaceableGroup();
                    } else {
                        composerImpl.startReplaceableGroup(989339719);
                        composerImpl.endReplaceableGroup();
                    }
                    // The trailing integers are the packed change and default masks expected by
                    // renderTrackItem. The color and the modifier are passed as null here.
                    myLibraryActivity.renderTrackItem(track2, this.folder, this.flag, sortMode, composableLambda, function12, function1, function13, (androidx.compose.ui.graphics.Color) null, (Modifier) null, composerImpl, FolderItem.Track.$stable | 0 | 24576 | (Folder.$stable << 3), 0, 768);
                    composerImpl.endReplaceableGroup();
                } else if (ordinal != 3) {
                    throw new kotlin.NoWhenBranchMatchedException();
                } else {
                    composerImpl.startReplaceableGroup(989542708);
                    SortMode sortMode2 = folderMetaUi.getSortMode();
                    // Ordinal 3 uses different leading content and ItemClickHandler id 4, with no
                    // secondary actions.
                    ComposableLambda composableLambda2 = ComposableLambdaFactory.rememberComposableLambda(-974930993, new ComposeBlockLambda(5, myLibraryActivity, track2), composerImpl);
                    boolean changed3 = composerImpl.changed(myLibraryActivity);
                    Object rememberedValue4 = composerImpl.rememberedValue();
                    if (changed3 || rememberedValue4 == composerEmpty) {
                        rememberedValue4 = new ItemClickHandler(myLibraryActivity, 4);
                        composerImpl.updateRememberedValue(rememberedValue4);
                    }
                    myLibraryActivity.renderTrackItem(track2, this.folder, this.flag, sortMode2, composableLambda2, (Function1) rememberedValue4, (Function1) null, (Function1) null, (androidx.compose.ui.graphics.Color) null, (Modifier) null, composerImpl, FolderItem.Track.$stable | 0 | 24576 | (Folder.$stable << 3), 0, 960);
                    composerImpl.endReplaceableGroup();
                }
                composerImpl.endReplaceableGroup();
            } else {
                composerImpl.startReplaceableGroup(990785746);
                // Membership is checked by the track's item UUID. The resulting boolean then
                // drives the menu content, the click callback, the content color and the
                // background below.
                boolean contains = set.contains(track2.getItemUuid());
                SortMode sortMode3 = folderMetaUi.getSortMode();
                ComposableLambda composableLambda3 = ComposableLambdaFactory.rememberComposableLambda(-2094564953, new MenuActionContent(myLibraryActivity, contains, 2), composerImpl);
                // The bitwise | makes every changed() call run even once one has returned true, so
                // each key is compared on every pass. The SelectionCallback is rebuilt whenever
                // the set, the activity or the membership changes.
                boolean changed4 = composerImpl.changed(set) | composerImpl.changed(myLibraryActivity) | composerImpl.changed(contains);
                Object rememberedValue5 = composerImpl.rememberedValue();
                if (changed4 || rememberedValue5 == composerEmpty) {
                    rememberedValue5 = new SelectionCallback(contains, set, myLibraryActivity, 1);
                    composerImpl.updateRememberedValue(rememberedValue5);
                }
                Function1 function14 = (Function1) rememberedValue5;
                // Only a selected row gets a content color, taken from the theme's
                // onSecondaryContainer. Unselected rows leave colorFormat null.
                if (contains) {
                    composerImpl.startReplaceableGroup(991737880);
                    colorFormat = (androidx.compose.ui.graphics.Color) MessageFormatter.rememberColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onSecondaryContainer);
                } else {
                    composerImpl.startReplaceableGroup(991855431);
                    composerImpl.endReplaceableGroup();
                }
                Modifier modifier2 = Modifier.Companion;
                // Selected rows also get a rectangular secondaryContainer background. Unselected
                // rows keep the bare Modifier.Companion.
                if (contains) {
                    composerImpl.startReplaceableGroup(991925957);
                    modifier2 = foundation.ModifierExtensions.background(modifier2, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).secondaryContainer, d4.ColorFormat.RECTANGLE);
                    composerImpl.endReplaceableGroup();
                } else {
                    composerImpl.startReplaceableGroup(1694569982);
                    composerImpl.endReplaceableGroup();
                }
                UUID uuid = MyLibraryActivity.folderUuid;
                myLibraryActivity.renderTrackItem(track2, this.folder, this.flag, sortMode3, composableLambda3, function14, (Function1) null, (Function1) null, colorFormat, modifier2, composerImpl, FolderItem.Track.$stable | 0 | (Folder.$stable << 3) | 14180352, 0, 0);
                composerImpl.endReplaceableGroup();
            }
        } else {
            // When the flags say nothing changed, the whole row group is skipped without
            // rebuilding any callbacks.
            composerImpl.skipToGroupEnd();
        }
        return unit;
    }
}
