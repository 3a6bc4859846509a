/*
 * Restart callback that calls one of the activity's render methods again, with the captured state,
 * action level and flags, when the composer invokes it. caseIndex picks the method: 0 renders the
 * page-browse content mode and every other value renders the browse mode. The composer argument is
 * cast from Object, and the result is always Unit.
 */
package app.library;

import runtime.ComposerUtils;
import app.browse.ActionLevel;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class ActivityInvokeAction implements kotlin.jvm.functions.Function2 {

    /**
     * Selects the branch in invoke; 1, 2 and any other value all lead to renderBrowseMode.
     */
    public final int caseIndex;
    public final MyLibraryActivity activity;
    public final FolderContentState state;
    public final ActionLevel onAction;
    public final int flags;

    public ActivityInvokeAction(MyLibraryActivity activity, FolderContentState state, ActionLevel onAction, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.state = state;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        // Fields are copied to locals before the switch; the changed argument is ignored and the
        // stored flags are used instead.
        int caseIndex = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int flags = this.flags;
        ActionLevel onAction = this.onAction;
        FolderContentState state = this.state;
        MyLibraryActivity activity = this.activity;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        switch (caseIndex) {
            case 0:
                // Every branch sets bit 0 of flags before passing it through updateChangedFlags.
                activity.renderPageBrowseContentMode(state, onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                activity.renderBrowseMode(state, onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 2:
                activity.renderBrowseMode(state, onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            default:
                activity.renderBrowseMode(state, onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
