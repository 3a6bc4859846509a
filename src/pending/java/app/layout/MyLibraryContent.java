/*
 * Function3 content lambda whose kind picks one of two composable bodies. Each body uses seven
 * values captured at construction, plus the scope, Composer and changed mask passed to invoke.
 * Kind 0 updates the MapSourceAdapter from the scope and then composes the captured content with a
 * new AlertOwner. Any other kind fills a row with an optional u1.h_2.f entry for the folder
 * content and a search icon button whose click action is remembered per activity; at
 * ActionLevel.BASIC it also adds the activity's FolderScreen. Both bodies first fold the scope's
 * change state into the mask and skip to the group end when composition is not needed.
 */
package app.layout;

import runtime.ComposerUtils;
import app.browse.ActionLevel;
import app.library.FolderContentComposable;
import app.library.LibraryMenuActions;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.compose.foundation.layout.RowScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import java.util.UUID;

import weltatra.android.locus.R;

public final class MyLibraryContent implements kotlin.jvm.functions.Function3 {
    /**
     * Chooses the body in invoke; the meaning of first to seventh depends on it.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public MyLibraryContent(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
            int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.seventh = obj7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                qc.i_2 painter = (qc.i_2) this.first;
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) this.second;
                ImageModel model = (ImageModel) this.third;
                String description = (String) this.fourth;
                w3.d_2 alignment = (w3.d_2) this.fifth;
                t4.n_2 contentScale = (t4.n_2) this.sixth;
                d4.u_2 colorFilter = (d4.u_2) this.seventh;
                d2.u_2 scope = (d2.u_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int changed = (Integer) obj3;
                // When bits 2 and 4 are both clear, the caller gave no change state for the scope,
                // so the composer is asked: 4 means changed, 2 means unchanged.
                if ((changed & 6) == 0) {
                    changed |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                // Composition is needed unless the bits under 0x13 equal 18, that is, 16 and 2 set
                // and 1 clear; a mask of 18 may skip, while 20 must compose.
                boolean shouldCompose = (changed & 0x13) != 18;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    ((MapSourceAdapter) painter).updateConstraints(scope.b);
                    content.i(new AlertOwner(scope, model, description, alignment, contentScale, colorFilter),
                            composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                FolderContent content = (FolderContent) this.first;
                MyLibraryActivity activity = (MyLibraryActivity) this.second;
                ActionLevel level = (ActionLevel) this.third;
                Folder folder = (Folder) this.fourth;
                FolderMetaUi metaUi = (FolderMetaUi) this.fifth;
                DataFilter filter = (DataFilter) this.sixth;
                State selectedState = (State) this.seventh;
                RowScope scope = (RowScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int changed = (Integer) obj3;
                UUID uuid = MyLibraryActivity.folderUuid;
                if ((changed & 6) == 0) {
                    changed |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                boolean shouldCompose = (changed & 0x13) != 18;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    // Each branch opens and closes a replace group with its own key, so the
                    // composer can tell the empty and non-empty layouts apart.
                    if (content == null) {
                        composerImpl.startReplaceGroup(-1609057313);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1609057312);
                        // The entry's flag is true only when selectedState holds 1; changed & 0xe
                        // passes on the scope's change bits.
                        u1.h_2.f(scope, ((Number) selectedState.getValue()).intValue() == 1, null, null, null, null,
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(750553668, true, new FolderContentComposable(activity, content, 0), composerImpl, 54),
                                composerImpl, changed & 0xe | 0x180000, 30);
                        composerImpl.endReplaceGroup();
                    }
                    ResourceImage searchIcon = new ResourceImage(R.drawable.ic_search, 6, null);
                    // The search button is enabled only when folder content is present.
                    boolean enabled = content != null;
                    boolean activityChanged = composerImpl.changedInstance(activity);
                    Object onClick = composerImpl.rememberedValue();
                    // reuse the remembered click action unless the activity changed
                    if (activityChanged || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClick = new LibraryMenuActions(activity, 0);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(searchIcon, null, null, enabled, null, null, (kotlin.jvm.functions.Function0) onClick,
                            composerImpl, 0, 54);
                    ActionLevel basic = ActionLevel.BASIC;
                    // FolderScreen is composed only at BASIC level; other levels get an empty
                    // group, so the group structure stays keyed.
                    if (level == basic) {
                        composerImpl.startReplaceGroup(-1608508705);
                        activity.FolderScreen(folder, metaUi, filter, content, basic, false, false, false,
                                composerImpl, 0x36000 | Folder.$stable | FolderMetaUi.$stable << 3
                                        | DataFilter.$stable << 6 | FolderContent.$stable << 9,
                                192);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1608142564);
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
