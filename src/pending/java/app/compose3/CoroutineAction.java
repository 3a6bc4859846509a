package app.compose3;

import components.SheetCompletionHandler;
import components.SheetController;
import components.SheetPosition;

import coroutines.CoroutineLauncher;
import coroutines.TaskScope;

import functions.NoArgFunction;
import functions.OneArgFunction;

import routeplanner.RoutePoller;

import app.coroutines2.CoroutineTaskRunner;

import app.values.Unit2;

/**
 * The three constructors differ only in parameter order, and that order alone selects kind.
 * Swapping arguments at a call site changes the behavior.
 */
public final class CoroutineAction implements NoArgFunction {
    public final int kind;
    public final TaskScope $scope;
    public final SheetController $viewModel;
    public final NoArgFunction $onFinished;

    public CoroutineAction(TaskScope scope, SheetController viewModel, NoArgFunction onFinished) {
        this.kind = 0;
        this.$scope = scope;
        this.$viewModel = viewModel;
        this.$onFinished = onFinished;
    }

    public CoroutineAction(SheetController viewModel, NoArgFunction onFinished, TaskScope scope) {
        this.kind = 2;
        this.$viewModel = viewModel;
        this.$onFinished = onFinished;
        this.$scope = scope;
    }

    public CoroutineAction(SheetController viewModel, TaskScope scope, NoArgFunction onFinished) {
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
        CoroutineLauncher.launch(this.$scope, null, null, new CoroutineTaskRunner(this.$viewModel, this.$onFinished, null, 2), 3);
        return Unit2.INSTANCE;
    }

    public final Unit2 hideSheet() {
        // Nothing is launched unless confirmValueChange accepts Hidden. In that case $onFinished
        // is never called.
        if ((Boolean) ((OneArgFunction) this.$viewModel.state.confirmValueChange).invoke(SheetPosition.Hidden)) {
            // The completion handler is attached to the launched job, so it runs only after the
            // poller ends.
            CoroutineLauncher.launch(this.$scope, null, null, new RoutePoller(this.$viewModel, null, 10), 3).invokeOnCompletion(new SheetCompletionHandler(this.$viewModel, this.$onFinished, 0));
        }
        return Unit2.INSTANCE;
    }

    public final Unit2 handleSheetValue() {
        // This branches on ordinal, so reordering that enum's constants changes which branch runs.
        // Only ordinal 1 calls $onFinished directly, with no coroutine.
        switch (this.$viewModel.currentValue().ordinal()) {
            case 1:
                this.$onFinished.invoke();
                break;
            case 2:
                CoroutineLauncher.launch(this.$scope, null, null, new RoutePoller(this.$viewModel, null, 11), 3);
                break;
            default:
                CoroutineLauncher.launch(this.$scope, null, null, new RoutePoller(this.$viewModel, null, 12), 3);
                break;
        }
        return Unit2.INSTANCE;
    }
}
