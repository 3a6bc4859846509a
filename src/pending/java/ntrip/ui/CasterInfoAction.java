/*
 * Click action bound to a NtripSingleClientFragment and chosen by caseIndex. Case 0 opens a new
 * ElmeVioViewModel with showDialogForClass on the current activity, with a Bundle that holds the
 * name of the caster parameters from the fragment's view model. Any other index calls
 * ActionRegistry2.executeActionWithDefaults on the current activity with ActionSource.NTR_CLIENT.
 */
package ntrip.ui;

import android.os.Bundle;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;

public final class CasterInfoAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;

	public final NtripSingleClientFragment owner;

    public CasterInfoAction(NtripSingleClientFragment ntripSingleClientFragment, int i) {
        this.caseIndex = i;
        this.owner = ntripSingleClientFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // createViewModel is called in both branches; only this one uses its result.
                NtripConnectionViewModel ntripConnectionViewModel = this.owner.createViewModel();
                BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                // getClass() only forces a NullPointerException when there is no current activity,
                // before any dialog work starts.
                baseDrawerActivity.getClass();
                String name = ((NtripCasterParams) ntripConnectionViewModel.casterParams.a.getValue()).getName();
                ElmeVioViewModel elmeVioViewModel = new ElmeVioViewModel();
                Bundle bundle = new Bundle();
                // A null caster name leaves the Bundle empty instead of storing null under "name".
                if (name != null) {
                    bundle.putString("name", name);
                }
                elmeVioViewModel.N0(bundle);
                GeocachingUtils.showDialogForClass(elmeVioViewModel, baseDrawerActivity);
                return kotlin.Unit.INSTANCE;

            default:
                this.owner.createViewModel();
                Object obj = ActionRegistry2.LOCK;
                BaseDrawerActivity baseDrawerActivity2 = AppContextHolder.getCurrentActivity();
                baseDrawerActivity2.getClass();
                // The current activity, the constant 10706 and ActionSource.NTR_CLIENT are passed;
                // the other arguments are null or the constant 20.
                ActionRegistry2.executeActionWithDefaults(10706L, baseDrawerActivity2, null, ActionSource.NTR_CLIENT, null, 20);
                return kotlin.Unit.INSTANCE;
        }
    }
}
