/*
 * Hands the bind and unbind callbacks of two services to the object that owns each binding. In the
 * default branch, connecting links the offlinizer service and its info fragment both ways, then
 * replays every result the service already holds into the fragment before refreshing its
 * attribution buttons. In kind 3, the binder becomes a compute-track API, either the in-process
 * object or a proxy around the binder, which is stored on the provider, completes its pending
 * deferred and is passed to a coroutine launched in the provider's scope. Disconnecting undoes
 * these links, and the provider gets a fresh deferred that later connects can complete.
 */
package app.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService;

import app.lorlevik.BoundRouteProvider;
import app.dialog.AppDialog;
import app.dispatch.SuspendDispatchLambda;
import app.logging.LogCategories;
import app.service.LocalBinder;
import app.taskstatus.GcOfflinizerInfoFragment;
import app.taskstatus.TaskState;
import ipc.computetrack.ComputeTrackProxy;
import ipc.computetrack.ComputeTrackService;
import ipc.computetrack.ComputeTrackStub;

import weltatra.android.locus.R;

/**
 * One listener for several bound services: kind selects the branch, and target must be of the type
 * that branch casts it to, or the cast throws ClassCastException.
 *
 * Kind 3 binds the route-compute add-on (BoundRouteProvider); any other kind is the geocaching
 * offlinizer's info screen (GcOfflinizerInfoFragment builds it with 7). Kinds 0, 1, 2, 4, 5 and 6,
 * copies of library service connections (Play Billing's override service, Play Services' and Play
 * Core's service connections), stand in MultiServiceConnectionLibraryCopies.java, out of the build.
 */
public final class MultiServiceConnection implements ServiceConnection {

    public final int kind;
    public final Object target;

    public MultiServiceConnection(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, final IBinder service) {
        switch (kind) {
            default: {
                LogCategory core = LogCategory.CORE;
                // The tag and message are built only when the category's minimum level is at most
                // 4, so filtered-out logging costs no string concatenation.
                if (core.minPriority.level <= 4) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .info(Logger.buildTag(core, null), "onServiceConnected(" + name + ")");
                }
                // pass service to the fragment
                LocalBinder binder = (LocalBinder) service;
                GcOfflinizerInfoFragment gcOfflinizerInfoFragment = (GcOfflinizerInfoFragment) target;
                // The binder must be the LocalBinder of a service running in this process; a
                // binder of any other class throws ClassCastException in the cast above.
                GcOfflinizerService offlinizerService = (GcOfflinizerService) binder.service;
                gcOfflinizerInfoFragment.service = offlinizerService;
                // The link goes both ways: the fragment calls the service through its field, and
                // the service reports to the fragment through task until disconnect clears it.
                offlinizerService.task = gcOfflinizerInfoFragment;

                // pass already downloaded results
                synchronized (offlinizerService.results) {
                    // The size is read while the list's monitor is held, so indexes stay valid
                    // against any writer that locks the same list.
                    int size = offlinizerService.results.size();
                    for (int i = 0; i < size; i++) {
                        TaskState ts = (TaskState) offlinizerService.results.get(i);
                        // Each stored result is passed twice, first as a loading state and then as
                        // a download result, always in that order.
                        offlinizerService.task.appendLoadingState(ts);
                        offlinizerService.task.appendDownloadResult(ts);
                    }
                }
                ((GcOfflinizerInfoFragment) target).updateAttributionButtons();
                return;
            }
            case 0x3: {
                LogCategory app_logCategories_routeCompute = LogCategories.routeCompute;
                if (app_logCategories_routeCompute.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(app_logCategories_routeCompute, null), "onServiceConnected(" + name + ")", null);
                }

                // Get IPC service connection proxy object
                int transactionCode = ComputeTrackStub.TRANSACTION_COMPUTE_TRACK;
                // When the service runs in this process, queryLocalInterface returns its own
                // implementation; otherwise it returns null and calls must go through a proxy that
                // marshals them over the binder.
                IInterface localInterface = service.queryLocalInterface(
                        "locus.api.android.features.computeTrack.IComputeTrackService");
                ComputeTrackService api;
                if (localInterface != null && localInterface instanceof ComputeTrackService) {
                    api = (ComputeTrackService) localInterface;
                } else {
                    ComputeTrackProxy proxy = new ComputeTrackProxy();
                    api = proxy;
                    proxy.remote = service;
                }

                ((BoundRouteProvider) target).computeService = api;

                // Coroutines awaiting callbacks resume with this API. If the deferred was already
                // completed by an earlier connect with no disconnect in between, it keeps its
                // first value.
                if (!(((BoundRouteProvider) target).callbacks.isCompleted())) {
                    ((BoundRouteProvider) target).callbacks.complete(api);
                }
                BoundRouteProvider provider = (BoundRouteProvider) target;
                // EmptyCoroutineContext adds nothing, so the coroutine runs purely in the provider
                // scope's own context.
                kotlinx.coroutines.BuildersKt.launch(provider.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendDispatchLambda(provider, api, null, 13));
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            default: {
                LogCategory core = LogCategory.CORE;
                if (core.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(core, null), "onServiceDisconnected(" + name + ")", null);
                }
                GcOfflinizerInfoFragment gcOfflinizerInfoFragment = (GcOfflinizerInfoFragment) target;
                GcOfflinizerService offlinizerService = gcOfflinizerInfoFragment.service;
                // The service field is null if this disconnect comes without a prior connect, so
                // the back-link is cleared only when one exists.
                if (offlinizerService != null) {
                    offlinizerService.task = null;
                }

                gcOfflinizerInfoFragment.service = null;
                AppDialog dialog = gcOfflinizerInfoFragment.dialog;
                if (dialog != null) {
                    // The dialog's button with id -1 is relabeled with the close string, and only
                    // while the dialog is still present.
                    dialog.getButtonsPanel().setButtonText(-1, R.string.close);
                }
            }
            break;
            // The old deferred stays completed with the stale API for anyone holding it, while the
            // new uncompleted one makes later awaiters suspend until the next connect completes
            // it.
            case 0x3: {
                LogCategory app_logCategories_routeCompute = LogCategories.routeCompute;
                if (app_logCategories_routeCompute.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(app_logCategories_routeCompute, null), "onServiceDisconnected(" + name + ")", null);
                }
                ((BoundRouteProvider) target).computeService = null;
                ((BoundRouteProvider) target).callbacks = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
            }
            break;
        }
    }
}
