/*
 * Three-mode callback keyed by a cache code. Mode 0 publishes a mode 2 handler as a success on
 * searchState. Mode 1 shows loading on loadingState and launches a SuspendTask with the code in
 * the view model scope. Any other mode expects the activity: it resets searchState and runs the
 * "geocaching_search_gccode" settings action with a DispatchAction built from that activity and
 * the code.
 */
package app.geocaching.actions;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.dialog.BaseDrawerActivity;
import app.form.UiStateHolder;
import app.jobs.SuspendTask;
import app.dispatch2.DispatchAction;
import app.settings.AppSettings;
import app.values.Unit2;

public final class UserActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 and 1 select their own branches; every other value takes the default branch.
     */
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
                    // The argument is ignored; only the code is carried into the new handler.
                    viewModel.searchState.setSuccess(new UserActionHandler(viewModel, code, 2));
                    return unit;
                }
            case 1:
                {
                    UiStateHolder.showLoading$default(viewModel.loadingState, 0, null, null, null, 15);
                    // Loading is shown before the launch, and the coroutine is cancelled along
                    // with viewModelScope.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendTask(code, viewModel, null, 23));
                    return unit;
                }
            default:
                {
                    // The argument must be a BaseDrawerActivity, or the cast throws
                    // ClassCastException.
                    BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                    // Cleared first, so the published handler is consumed once it runs.
                    viewModel.searchState.reset();
                    AppSettings.runAction(AppSettings.instance, "geocaching_search_gccode", new DispatchAction(activityContext, code, false));
                    return unit;
                }
        }
    }
}
