package ntrip.ui;

import android.os.Bundle;

import app.geocaching2.GeocachingUtils;

/**
 * caseIndex 0 shows the sheet. Any other value opens the editor dialog with an empty bundle, so no
 * name is preset.
 */
public final class NavigationAction implements uk0.a_2 {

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
				this.owner.showSheet();
				return ek0.z_2.a;

			default:
				NtripManagerFragment ntripManagerFragment = this.owner;
                g8.y_2 activity = ntripManagerFragment.I0();
                ElmeVioViewModel elmeVioViewModel = new ElmeVioViewModel();
                elmeVioViewModel.N0(new Bundle());
                GeocachingUtils.showDialogForClass(elmeVioViewModel, activity);
                return ek0.z_2.a;
        }
	}
}
