package app.geocaching.actions;

import androidx.lifecycle.a1_2;

import app.coroutines.CoroutineLauncher;
import app.core.AppComponents;
import app.dispatch6.ActivityContext;
import app.form.UiStateHolder;
import app.jobs.SuspendTask;
import app.search.GcCodeSearch;
import app.settings.AppSettings;
import app.values.Unit2;

/**
 * One class covers three steps of a search by cache code, selected by `action`.
 */
public final class UserActionHandler implements uk0.k_2 {
    public final int action;
    public final GeocachingViewModel viewModel;
    public final String code;

    public UserActionHandler(GeocachingViewModel viewModel, String code, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.code = code;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        Unit2 unit = Unit2.INSTANCE;
        String code = this.code;
        GeocachingViewModel viewModel = this.viewModel;
        switch (action) {
            case 0:
                {
                    // Action 0 publishes a success state holding an action-2 handler. That handler
                    // runs later with the ActivityContext it is given.
                    viewModel.searchState.setSuccess(new UserActionHandler(viewModel, code, 2));
                    return unit;
                }
            case 1:
                {
                    // Action 1 shows loading, then launches a SuspendTask for the code.
                    UiStateHolder.showLoading$default(viewModel.loadingState, 0, null, null, null, 15);
                    CoroutineLauncher.launch(a1_2.k(viewModel), null, null, new SuspendTask(code, viewModel, null, 23), 3);
                    return unit;
                }
            default:
                {
                    // The argument must be an ActivityContext, otherwise the cast throws.
                    ActivityContext activityContext = (ActivityContext) obj;
                    // The search state is cleared before the search runs, so a stored success is
                    // consumed once.
                    viewModel.searchState.reset();
                    AppSettings.runAction(AppComponents.settings, "geocaching_search_gccode", new GcCodeSearch(activityContext, code, false));
                    return unit;
                }
        }
    }
}
