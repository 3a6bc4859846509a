package app.library;

import app.browse.ActionLevel;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class ActivityPickCallback implements uk0.o_2 {

    public final int caseIndex;
    public final MyLibraryActivity activity;
    public final BrowseState pickState;
    public final g3.k2_2 pickerValue;

    public ActivityPickCallback(MyLibraryActivity activity, BrowseState pickState, g3.a1_2 value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.pickState = pickState;
        this.pickerValue = value;
    }

    @Override
    public final Object i(Object scope, Object composerObject, Object changedObject) {
        int caseIndex = this.caseIndex;
        ek0.z_2 unit = ek0.z_2.a;
        g3.k2_2 pickerValue = this.pickerValue;
        BrowseState pickState = this.pickState;
        MyLibraryActivity activity = this.activity;
        g3.l_2 composer = (g3.l_2) composerObject;
        int changed = (Integer) changedObject;
        // shouldRender is false only when bit 4 is set and bit 0 clear: 16 gives false, 0 and 17
        // give true.
        boolean shouldRender = (changed & 0x11) != 16;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(changed & 1, shouldRender)) {
            // Case 0 renders the browse section, other cases the header; both read the picker
            // value at render time, not at construction.
            switch (caseIndex) {
                case 0:
                    activity.renderPageBrowseSection(pickState, (ActionLevel) pickerValue.getValue(), composerImpl, BrowseState.stableFlags);
                    break;
                default:
                    activity.renderPageBrowseHeader(pickState, (ActionLevel) pickerValue.getValue(), composerImpl, BrowseState.stableFlags);
                    break;
            }
        } else {
            composerImpl.U();
        }
        return unit;
    }
}
