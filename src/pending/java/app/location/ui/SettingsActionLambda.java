/*
 * Effect body that registers a fragment-result listener keyed by settingsId, with callback wrapped
 * in a ResultLambda inside a BundleResultHandler. Both kinds register on the activity's support
 * FragmentManager with the activity as lifecycle owner. Each then returns a result object holding
 * an ActionRunner for the same activity and key: kind 0 returns an InvokeRunnable, and any other
 * kind returns a RunnableAction. The two paths use different ResultLambda and BundleResultHandler
 * kinds.
 */
package app.location.ui;

import app.actions4.NavigationItems;
import app.core3.RunnableAction;
import app.dashboard.edit.ResultLambda;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.search.ActionRunner;
import app.search.BundleResultHandler;
import compose.EffectScope;
import kotlin.jvm.functions.Function1;

public final class SettingsActionLambda implements Function1 {

    public final int kind;
    public final BaseDrawerActivity settings;
    public final String settingsId;
    public final Function1 callback;

    public SettingsActionLambda(BaseDrawerActivity settings, String settingsId, Function1 callback, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.settingsId = settingsId;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object receiver) {
        int kind = this.kind;
        Function1 callback = this.callback;
        String settingsId = this.settingsId;
        BaseDrawerActivity settings = this.settings;

        switch (kind) {
            case 0: {
                EffectScope scope = (EffectScope) receiver;
                // These getClass() calls only force null checks on the receiver and settingsId.
                scope.getClass();
                ResultLambda resultLambda = new ResultLambda(2, callback);
                settingsId.getClass();
                // FragmentManager keeps one listener per key, so registering again under the same
                // settingsId replaces the earlier listener; the activity as owner ties the
                // listener to its lifecycle.
                settings.getSupportFragmentManager().setFragmentResultListener(settingsId, settings, new BundleResultHandler(5, resultLambda));
                ActionRunner runner = new ActionRunner(settings, settingsId, 12);
                // InvokeRunnable's dispose calls this runner, so the runner's work happens when
                // the effect is disposed.
                return new InvokeRunnable(runner, 0);
            }
            default: {
                EffectScope scope = (EffectScope) receiver;
                scope.getClass();
                NavigationItems manager = LocusUtils.getDataStore().getNavigationItems();
                ResultLambda resultLambda = new ResultLambda(29, callback);
                manager.getClass();
                settingsId.getClass();
                settings.getSupportFragmentManager().setFragmentResultListener(settingsId, settings, new BundleResultHandler(0, resultLambda));
                ActionRunner runner = new ActionRunner(settings, settingsId, 0);
                return new RunnableAction(runner, 1);
            }
        }
    }
}
