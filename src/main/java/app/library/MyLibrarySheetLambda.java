/*
 * Supplies three Compose content lambdas for the library sheet, each taking a list state, two
 * padding values, the composer and a changed-flags int. The branch is picked by classId. Every
 * branch first works out which of the three arguments changed, then reads pageState and draws only
 * when the current page is the matching kind: BrowseState for 0, SearchState for 1, and
 * FolderContentState for any other id. The content itself is drawn by a method on the held
 * activity, which receives the page value followed by the same three arguments. Only the browse
 * branch also remembers a SwitchLambda over pageState and the list state and hands it to
 * ComposerUtils.disposableEffect.
 */
package app.library;

import runtime.ComposerUtils;
import java.util.UUID;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.dispatch10.SwitchLambda;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function5;

/**
 * One instance serves one branch: classId is set once at construction, so invoke takes the same
 * path on every call for a given instance.
 */
public final class MyLibrarySheetLambda implements Function5 {
    public final MyLibraryActivity activity;
    public final int classId;
    /**
     * Read on every render; its value decides whether anything is drawn, so a page of another kind
     * yields an empty group rather than content.
     */
    public final MutableState pageState;

    /**
     * Argument order differs from field order: the state comes first and the id last.
     */
    public MyLibrarySheetLambda(MutableState mutableState, MyLibraryActivity activity, int id) {
        this.classId = id;
        this.pageState = mutableState;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        Unit unit = Unit.INSTANCE;
        State state = this.pageState;
        LazyListState itemState = (LazyListState) p1;
        PaddingValues composeSettingsScope = (PaddingValues) p2;
        PaddingValues composeSettingsScope2 = (PaddingValues) p3;
        Composer composer = (Composer) p4;
        int it = (Integer) p5;
        UUID uuid = MyLibraryActivity.folderUuid;
        switch (this.classId) {
            case 0: {
                // getClass() on each argument throws NullPointerException if it is null, before
                // any composer work starts.
                itemState.getClass();
                composeSettingsScope.getClass();
                composeSettingsScope2.getClass();
                // change flags of the three arguments: 4/2, 32/16 and 256/128 for changed/unchanged
                int dirty = it;
                // A zero in an argument's two flag bits means the caller passed no change
                // information, so the composer is asked directly; otherwise the caller's bits are
                // kept as given.
                if ((it & 6) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(itemState) ? 4 : 2;
                }
                if ((it & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope) ? 32 : 16;
                }
                if ((it & 0x180) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 256 : 128;
                }
                // 1170 is 0x492, so skipping is only possible when all three arguments are flagged
                // unchanged (2, 16, 128), bit 0x400 is already set in the incoming flags, and bit
                // 0 is clear. For example, it = 0x400 with nothing changed gives dirty 0x492, and
                // shouldRender is false.
                boolean shouldRender = (dirty & 0x493) != 1170;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute returns false, only skipToGroupEnd() is called and no content
                // is shown.
                if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldRender)) {
                    // Pages of another kind leave browseState null and take the empty group below;
                    // the two outcomes use different group keys, so the composer can tell them
                    // apart.
                    PageOptions mode = (PageOptions) state.getValue();
                    BrowseState browseState;
                    if (mode instanceof BrowseState) {
                        browseState = (BrowseState) mode;
                    } else {
                        browseState = null;
                    }
                    if (browseState == null) {
                        composerImpl.startReplaceGroup(436020620);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(436020621);
                        // Shifting by three moves each argument's flags one slot up, because the
                        // page value takes the first slot in the callee. For example, a changed
                        // itemState sets 4 in dirty, which becomes 32 and lands in the 0x70 mask
                        // for the second parameter.
                        int changed = dirty << 3;
                        this.activity.showPageBrowseContent(browseState, itemState, composeSettingsScope, composeSettingsScope2, composerImpl,
                                BrowseState.$stable | changed & 0x70 | changed & 0x380 | changed & 0x1c00);
                        composerImpl.endReplaceGroup();
                    }
                    // A new SwitchLambda is built when state changes, when itemState is flagged
                    // changed ((dirty & 0xe) == 4), or when rememberedValue returns the empty
                    // marker. Otherwise the remembered object is reused.
                    boolean invalid = composerImpl.changed(state) | ((dirty & 0xe) == 4);
                    Object effect = composerImpl.rememberedValue();
                    if (invalid || effect == Composer.Companion.getEmpty()) {
                        effect = new SwitchLambda(5, state, itemState);
                        composerImpl.updateRememberedValue(effect);
                    }
                    // Unit is the key passed with the effect; the effect object itself is only
                    // swapped when the remembered value is replaced above.
                    ComposerUtils.disposableEffect(unit, (kotlin.jvm.functions.Function1) effect, composerImpl);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // Same flag handling as the browse branch, but for SearchState and with no remembered
            // effect.
            case 1: {
                itemState.getClass();
                composeSettingsScope.getClass();
                composeSettingsScope2.getClass();
                int dirty = it;
                if ((it & 6) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(itemState) ? 4 : 2;
                }
                if ((it & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope) ? 32 : 16;
                }
                if ((it & 0x180) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 256 : 128;
                }
                boolean shouldRender = (dirty & 0x493) != 1170;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldRender)) {
                    PageOptions mode = (PageOptions) state.getValue();
                    SearchState pageSettings;
                    if (mode instanceof SearchState) {
                        pageSettings = (SearchState) mode;
                    } else {
                        pageSettings = null;
                    }
                    if (pageSettings == null) {
                        composerImpl.startReplaceGroup(721156585);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(721156586);
                        int changed = dirty << 3;
                        this.activity.showSearchContent(pageSettings, itemState, composeSettingsScope, composeSettingsScope2, composerImpl,
                                SearchState.$stable | changed & 0x70 | changed & 0x380 | changed & 0x1c00);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // Any classId other than 0 or 1 lands here, so an unexpected id renders folder content
            // rather than failing.
            default: {
                itemState.getClass();
                composeSettingsScope.getClass();
                composeSettingsScope2.getClass();
                int dirty = it;
                if ((it & 6) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(itemState) ? 4 : 2;
                }
                if ((it & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope) ? 32 : 16;
                }
                if ((it & 0x180) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 256 : 128;
                }
                boolean shouldRender = (dirty & 0x493) != 1170;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldRender)) {
                    PageOptions mode = (PageOptions) state.getValue();
                    FolderContentState contentState;
                    if (mode instanceof FolderContentState) {
                        contentState = (FolderContentState) mode;
                    } else {
                        contentState = null;
                    }
                    if (contentState == null) {
                        composerImpl.startReplaceGroup(1006292426);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1006292427);
                        // Same slot shift as in the browse branch, with FolderContentState's
                        // stability in the first slot.
                        int changed = dirty << 3;
                        this.activity.renderEmptyFolderContent(contentState, itemState, composeSettingsScope, composeSettingsScope2, composerImpl,
                                FolderContentState.$stable | changed & 0x70 | changed & 0x380 | changed & 0x1c00);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
