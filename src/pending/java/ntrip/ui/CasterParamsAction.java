/*
 * Action for one saved caster in NtripManagerFragment, chosen by caseIndex; params fixes which
 * caster. Case 0 opens a new ElmeVioViewModel with showDialogForClass on the FragmentActivity that
 * I0 returns, with the caster's name in the Bundle. Any other index first resets the
 * selected-caster preference when the caster's name matches the view model's search query state,
 * then passes a DbQueryTask built from that name to hp0.f_2.W with the CasterStore's database.
 */
package ntrip.ui;

import android.os.Bundle;

import app.dispatch3.AbstractPreference;
import app.callbacks2.CasterStore;
import app.dashboard.DbQueryTask;
import app.geocaching2.GeocachingUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;
import ntrip.DataChannels;

public final class CasterParamsAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;

	public final NtripManagerFragment owner;

	public final NtripCasterParams params;

	public CasterParamsAction(NtripManagerFragment ntripManagerFragment, NtripCasterParams ntripCasterParams, int i) {
        this.caseIndex = i;
		this.owner = ntripManagerFragment;
		this.params = ntripCasterParams;
	}

	@Override
	public final Object invoke() {
		switch (this.caseIndex) {
            case 0: {
                NtripCasterParams casterParams = this.params;
                NtripManagerFragment owner = this.owner;
                androidx.fragment.app.FragmentActivity activity = owner.I0();
                String name = casterParams.getName();
                ElmeVioViewModel elmeVioViewModel = new ElmeVioViewModel();
                Bundle bundle = new Bundle();
                // Case 0 tolerates a null name and simply leaves the Bundle empty.
                if (name != null) {
                    bundle.putString("name", name);
                }
                elmeVioViewModel.N0(bundle);
                GeocachingUtils.showDialogForClass(elmeVioViewModel, activity);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                NtripCasterParams casterParams = this.params;
                NtripManagerFragment owner = this.owner;
                NtripManagerViewModel connectionViewModel = owner.createViewModel();
                String name = casterParams.getName();
                // Here the name must be non-null; getClass() throws NullPointerException
                // otherwise, before anything is changed.
                name.getClass();
                // Deleting the current caster also clears the stored preference
                if (name.equals(connectionViewModel.searchQueryState.a.getValue())) {
                    // The preference is reset before the store call, so the reset stays in place
                    // even if that call throws.
                    AbstractPreference.setValueWithDefaults((PrefString) DataChannels.selectedCaster.getValue(), "", false, false, 14);
                }
                CasterStore casterStore = connectionViewModel.repository;
                // Null check on the repository before its database field is read.
                casterStore.getClass();
                hp0.f_2.W(casterStore.database, false, true, new DbQueryTask(name, 9));
                return kotlin.Unit.INSTANCE;
            }
        }
	}
}
