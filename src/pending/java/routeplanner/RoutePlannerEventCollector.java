/*
 * Coroutine bodies that react to route planner events and task states, one per caseIndex: model
 * events (0), compute-type changes (1), the initialization task (2), the computing task (3) and
 * route saving (any other). create copies the case and activity into a new instance that holds the
 * emitted value in input, and invoke builds that instance and runs its body at once. Every body
 * first rethrows a failed result and logs at debug level when the general category allows it, then
 * acts on the activity. Case 2 and the last case share one dialog tag, and case 2 keeps its start
 * time in pendingPlanId.
 */
package routeplanner;

import actions.ErrorAction;

import app.jobs.BackgroundTask;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.data.directions.sources.ComputeType;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import common.FinishEvent;
import app.ui4.ElmeVioEvent;
import app.ui4.ViewUtils;

import app.progress.ProgressDialogFragment;

import errors.ErrorStatus;

import app.geocaching2.GeocachingUtils;

import app.calendar.DispatchFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import task.TaskFailed;
import task.TaskFinished;
import task.TaskIdle;
import task.TaskRunning;
import task.TaskState;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;

import app.context.ResourceUtils;

public final class RoutePlannerEventCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value emitted to this instance. Only create sets it, and invokeSuspend casts it to the
     * event type of its case.
     */
    public Object input;
    public final int caseIndex;
    public final RoutePlannerActivity activity;

    public RoutePlannerEventCollector(RoutePlannerActivity k, Continuation c, int i) {
        super(2, c);
        this.caseIndex = i;
        this.activity = k;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        // Each case builds an instance with its own case number, so the body that runs later
        // matches the stream it was created for.
        switch (this.caseIndex) {
            case 0:
                RoutePlannerEventCollector routePlannerEventCollector = new RoutePlannerEventCollector(this.activity, cVar, 0);
                routePlannerEventCollector.input = obj;
                return routePlannerEventCollector;
            case 1:
                RoutePlannerEventCollector routePlannerEventCollector2 = new RoutePlannerEventCollector(this.activity, cVar, 1);
                routePlannerEventCollector2.input = obj;
                return routePlannerEventCollector2;
            case 2:
                RoutePlannerEventCollector routePlannerEventCollector3 = new RoutePlannerEventCollector(this.activity, cVar, 2);
                routePlannerEventCollector3.input = obj;
                return routePlannerEventCollector3;
            case 3:
                RoutePlannerEventCollector routePlannerEventCollector4 = new RoutePlannerEventCollector(this.activity, cVar, 3);
                routePlannerEventCollector4.input = obj;
                return routePlannerEventCollector4;
            default:
                RoutePlannerEventCollector routePlannerEventCollector5 = new RoutePlannerEventCollector(this.activity, cVar, 4);
                routePlannerEventCollector5.input = obj;
                return routePlannerEventCollector5;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is discarded and Unit is returned, so the null from an
        // unmatched task state does not reach the caller.
        int i = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                ((RoutePlannerEventCollector) create((ElmeVioEvent) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 1:
                ((RoutePlannerEventCollector) create((ComputeType) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 2:
                ((RoutePlannerEventCollector) create((TaskState) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 3:
                ((RoutePlannerEventCollector) create((TaskState) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            default:
                ((RoutePlannerEventCollector) create((TaskState) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.caseIndex;
        // Shared delay in milliseconds. It is 500 for the delayed error message of case 0 and for
        // the close delay in case 2, where it drops to 0 once enough time has passed.
        long j = 500;
        switch (i) {
            case 0: {
                ElmeVioEvent elmeVioEvent = (ElmeVioEvent) this.input;
                // throwOnFailure rethrows when the incoming result carries a failure, before any
                // event is handled.
                ResultKt.throwOnFailure(obj);
                RoutePlannerActivity k = this.activity;
                int i2 = RoutePlannerActivity.$stable;
                LogCategory category = LogCategory.GENERAL;
                // Debug lines are built only when the category's minimum level is 3 or below; when
                // Logger.instance is absent, the default logger writes them.
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tag(category, null), "handleModelEvents(" + elmeVioEvent + ")", null);
                }
                // Events of any other type are only logged and otherwise ignored.
                if (elmeVioEvent instanceof FinishEvent) {
                    k.finish();
                } else if (elmeVioEvent instanceof PlanRestoredEvent) {
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO_TOP, ToastDuration.MEDIUM, null, 4);
                    String stringRes = ResourceUtils.getStringRes(R.string.route_planner_plan_restored);
                    toastBuilder.text = stringRes;
                    toastBuilder.setMessageIcon(R.drawable.ic_delete);
                    // The toast's action handler captures both the activity and this event.
                    toastBuilder.actionHandler = new DispatchFunction(5, k, elmeVioEvent);
                    toastBuilder.show(0L);
                } else if (elmeVioEvent instanceof AuthUser) {
                    k.updateLeftFabPanel(((AuthUser) elmeVioEvent).visible);
                } else if (elmeVioEvent instanceof AddMapsBackAction) {
                    k.showSearchDialog();
                } else if (elmeVioEvent instanceof ContentHolder2) {
                    ErrorStatus errorStatus = ((ContentHolder2) elmeVioEvent).status;
                    int code = errorStatus.code;
                    // Error codes 12502 and 12504 are dropped; any other status is shown as an
                    // ErrorAction 500 ms later on the main thread.
                    if (code != 12502 && code != 12504) {
                        ViewUtils.runOnMainThreadDelayed(j, new ErrorAction(errorStatus, 20));
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ComputeType computeType = (ComputeType) this.input;
                ResultKt.throwOnFailure(obj);
                LogCategory category = LogCategory.GENERAL;
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tag(category, null), "computeType: " + computeType, null);
                }
                RoutePlannerActivity k2 = this.activity;
                int i4 = RoutePlannerActivity.$stable;
                // Every compute-type change passes false to updateLeftFabPanel, whatever the type.
                k2.updateLeftFabPanel(false);
                return Unit.INSTANCE;
            }
            case 2: {
                TaskState taskState = (TaskState) this.input;
                ResultKt.throwOnFailure(obj);
                RoutePlannerActivity k3 = this.activity;
                int i5 = RoutePlannerActivity.$stable;
                LogCategory category = LogCategory.GENERAL;
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tag(category, null), "handleTaskInitializationChanges(" + taskState + ")", null);
                }
                // TaskIdle does nothing; the other states manage the progress dialog that is
                // opened while the task runs.
                if (!(taskState instanceof TaskIdle)) {
                    if (taskState instanceof TaskRunning) {
                        // The start time is stored so that Finished and Failed can tell how long
                        // the dialog has been visible.
                        k3.pendingPlanId = System.currentTimeMillis();
                        String stringRes = ResourceUtils.getStringRes(R.string.initializing);
                        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                        // The dialog gets its text through a BackgroundTask initializer built from
                        // the initializing string and the dialog itself. It is shown under the tag
                        // that later dismissals use.
                        progressDialogFragment.setInitializer(new BackgroundTask(5, stringRes, progressDialogFragment));
                        GeocachingUtils.showFragment(k3, progressDialogFragment, "DIALOG_TAG_SAVING_ROUTE");
                    } else if (taskState instanceof TaskFinished) {
                        // the progress dialog is closed with a delay unless it was shown for at least 500 ms
                        if (System.currentTimeMillis() - k3.pendingPlanId >= 500) {
                            j = 0;
                        }
                        // With a start at 1000 and a finish at 1200, the gap of 200 keeps j at
                        // 500. A finish at 1600 sets j to 0, so the runnable is posted with no
                        // delay.
                        ViewUtils.runOnMainThreadDelayed(j, new ColorUtils(k3, 0));
                        k3.updateLeftFabPanel(false);
                    } else if (taskState instanceof TaskFailed) {
                        // Failure uses the same delay rule as Finished, then shows the task's
                        // error as a message.
                        if (System.currentTimeMillis() - k3.pendingPlanId >= 500) {
                            j = 0;
                        }
                        ViewUtils.runOnMainThreadDelayed(j, new ColorUtils(k3, 1));
                        Toaster.showMessage(((TaskFailed) taskState).error);
                        new DialogBuilder(k3, DialogType.WARNING, new DispatchFunction(6, taskState, k3));
                    } else {
                        // Any other TaskState subtype ends here and returns null instead of Unit.
                        d2.b_2.b();
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                TaskState taskState2 = (TaskState) this.input;
                ResultKt.throwOnFailure(obj);
                RoutePlannerActivity k4 = this.activity;
                int i6 = RoutePlannerActivity.$stable;
                LogCategory category = LogCategory.GENERAL;
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tag(category, null), "handleTaskComputing(" + taskState2 + ")", null);
                }
                // Every computing-state change passes false to updateLeftFabPanel.
                k4.updateLeftFabPanel(false);
                return Unit.INSTANCE;
            }
            default: {
                TaskState taskState3 = (TaskState) this.input;
                ResultKt.throwOnFailure(obj);
                RoutePlannerActivity k5 = this.activity;
                int i7 = RoutePlannerActivity.$stable;
                LogCategory category = LogCategory.GENERAL;
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tag(category, null), "handleTaskSaveRoute(" + taskState3 + ")", null);
                }
                // Unlike case 2, a running save records no start time and does not delay closing,
                // so the dialog is dismissed by tag at once.
                if (taskState3 instanceof TaskRunning) {
                    String stringRes2 = ResourceUtils.getStringRes(R.string.working);
                    ProgressDialogFragment progressDialogFragment2 = new ProgressDialogFragment();
                    progressDialogFragment2.setInitializer(new BackgroundTask(5, stringRes2, progressDialogFragment2));
                    GeocachingUtils.showFragment(k5, progressDialogFragment2, "DIALOG_TAG_SAVING_ROUTE");
                } else if (taskState3 instanceof TaskIdle || (taskState3 instanceof TaskFinished)) {
                    k5.dismissDialog("DIALOG_TAG_SAVING_ROUTE");
                } else if (taskState3 instanceof TaskFailed) {
                    k5.dismissDialog("DIALOG_TAG_SAVING_ROUTE");
                    Toaster.showMessage(((TaskFailed) taskState3).error);
                } else {
                    d2.b_2.b();
                    return null;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
