/*
 * Two actions for NtripManagerFragment: case 0 dismisses the fragment, and any other index shows a
 * new ElmeVioViewModel with showDialogForClass on the FragmentActivity that I0 returns.
 */
package ntrip.ui;

import android.os.Bundle;

import app.geocaching2.GeocachingUtils;

public final class NavigationAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;

	public final NtripManagerFragment owner;

	public NavigationAction(NtripManagerFragment ntripManagerFragment, int i) {
        this.caseIndex = i;
		this.owner = ntripManagerFragment;
	}

	@Override
	public final Object invoke() {
		switch (this.caseIndex) {
			case 0:
				this.owner.dismiss();
				return kotlin.Unit.INSTANCE;

			default:
				NtripManagerFragment ntripManagerFragment = this.owner;
                androidx.fragment.app.FragmentActivity activity = ntripManagerFragment.I0();
                ElmeVioViewModel elmeVioViewModel = new ElmeVioViewModel();
                // The Bundle is empty, with no "name" entry, unlike case 0 of CasterParamsAction,
                // which sets one.
                elmeVioViewModel.N0(new Bundle());
                GeocachingUtils.showDialogForClass(elmeVioViewModel, activity);
                return kotlin.Unit.INSTANCE;
        }
	}
}
