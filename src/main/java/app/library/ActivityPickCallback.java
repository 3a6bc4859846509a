/*
 * Three-argument composable body that renders either the page-browse section (caseIndex 0) or the
 * header (any other caseIndex) for the captured browse state. The action level is read from the
 * captured State on every call, so each render uses its current value. When the gate check fails,
 * the composer skips to the end of the group instead of rendering.
 */
package app.library;

import runtime.ComposerUtils;
import app.browse.ActionLevel;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class ActivityPickCallback implements kotlin.jvm.functions.Function3 {

    public final int caseIndex;
    public final MyLibraryActivity activity;
    public final BrowseState pickState;
    public final androidx.compose.runtime.State pickerValue;

    public ActivityPickCallback(MyLibraryActivity activity, BrowseState pickState, androidx.compose.runtime.MutableState value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.pickState = pickState;
        this.pickerValue = value;
    }

    @Override
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        int caseIndex = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.State pickerValue = this.pickerValue;
        BrowseState pickState = this.pickState;
        MyLibraryActivity activity = this.activity;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        int changed = (Integer) changedObject;
        // Only bit 4 set with bit 0 clear turns rendering off: changed=16 gives 16&17=16, so
        // false; changed=17 or 0 gives true.
        boolean shouldRender = (changed & 0x11) != 16;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRender)) {
            switch (caseIndex) {
                case 0:
                    // The scope argument is unused, and BrowseState.$stable is passed as the flags
                    // value.
                    activity.renderPageBrowseSection(pickState, (ActionLevel) pickerValue.getValue(), composerImpl, BrowseState.$stable);
                    break;
                default:
                    activity.renderPageBrowseHeader(pickState, (ActionLevel) pickerValue.getValue(), composerImpl, BrowseState.$stable);
                    break;
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return unit;
    }
}
