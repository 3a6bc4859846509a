/*
 * No-argument callbacks that drive a SheetController from a TaskScope. The constructor used
 * decides the kind: scope first gives 0 (launch a CoroutineTaskRunner), controller then scope
 * gives 1 (hide the sheet if allowed), and controller then callback gives 2 (act on the current
 * sheet value). Each coroutine is launched with EmptyCoroutineContext, so it runs in the scope's
 * own context.
 */
package app.compose3;

import components.SheetCompletionHandler;
import components.SheetController;
import components.SheetPosition;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import coroutines.TaskScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import routeplanner.RoutePoller;

import app.coroutines2.CoroutineTaskRunner;

import app.values.Unit2;

public final class CoroutineAction implements Function0 {
    public final int kind;
    public final TaskScope $scope;
    public final SheetController $viewModel;
    public final Function0 $onFinished;

    public CoroutineAction(TaskScope scope, SheetController viewModel, Function0 onFinished) {
        this.kind = 0;
        this.$scope = scope;
        this.$viewModel = viewModel;
        this.$onFinished = onFinished;
    }

    /**
     * Argument order alone separates this constructor (kind 2) from the next one (kind 1);
     * swapping the order picks the other behavior.
     */
    public CoroutineAction(SheetController viewModel, Function0 onFinished, TaskScope scope) {
        this.kind = 2;
        this.$viewModel = viewModel;
        this.$onFinished = onFinished;
        this.$scope = scope;
    }

    public CoroutineAction(SheetController viewModel, TaskScope scope, Function0 onFinished) {
        this.kind = 1;
        this.$viewModel = viewModel;
        this.$scope = scope;
        this.$onFinished = onFinished;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return launchTask();
            case 1:
                return hideSheet();
            default:
                return handleSheetValue();
        }
    }

    public final Unit2 launchTask() {
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTaskRunner(this.$viewModel, this.$onFinished, null, 2));
        return Unit2.INSTANCE;
    }

    public final Unit2 hideSheet() {
        // Asks the state's confirmValueChange whether moving to Hidden is allowed; when it returns
        // false, nothing is launched and onFinished is not run here.
        if ((Boolean) ((Function1) this.$viewModel.state.confirmValueChange).invoke(SheetPosition.Hidden)) {
            // SheetCompletionHandler is attached with invokeOnCompletion, so it runs after the
            // RoutePoller job ends, including when it ends by cancellation.
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoutePoller(this.$viewModel, null, 10)).invokeOnCompletion(new SheetCompletionHandler(this.$viewModel, this.$onFinished, 0));
        }
        return Unit2.INSTANCE;
    }

    public final Unit2 handleSheetValue() {
        // Chooses by the ordinal of currentValue(): 1 runs onFinished at once, 2 launches
        // RoutePoller with code 11, and every other ordinal launches it with code 12.
        switch (this.$viewModel.currentValue().ordinal()) {
            case 1:
                this.$onFinished.invoke();
                break;
            case 2:
                BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoutePoller(this.$viewModel, null, 11));
                break;
            default:
                BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoutePoller(this.$viewModel, null, 12));
                break;
        }
        return Unit2.INSTANCE;
    }
}
