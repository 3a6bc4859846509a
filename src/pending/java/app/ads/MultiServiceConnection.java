package app.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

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
                LogCategory core = LogCategory.Companion.getCORE();
                // The level check skips building the message when info output is off; a missing
                // logger instance falls back to LoggerDefault.
                if (core.getMinPriority().getValue() <= 4) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .info(Logger.buildTag(core, null), "onServiceConnected(" + name + ")");
                }
                // pass service to the fragment
                LocalBinder binder = (LocalBinder) service;
                GcOfflinizerInfoFragment gcOfflinizerInfoFragment = (GcOfflinizerInfoFragment) target;
                GcOfflinizerService offlinizerService = (GcOfflinizerService) binder.service;
                gcOfflinizerInfoFragment.service = offlinizerService;
                // The service's task is set before the replay below because the replay calls
                // through that field.
                offlinizerService.task = gcOfflinizerInfoFragment;

                // pass already downloaded results
                synchronized (offlinizerService.results) {
                    // The list's monitor is held for the whole replay, and each stored state goes
                    // to the fragment both as a loading state and as a download result.
                    int size = offlinizerService.results.size();
                    for (int i = 0; i < size; i++) {
                        TaskState ts = (TaskState) offlinizerService.results.get(i);
                        offlinizerService.task.appendLoadingState(ts);
                        offlinizerService.task.appendDownloadResult(ts);
                    }
                }
                ((GcOfflinizerInfoFragment) target).updateAttributionButtons();
                return;
            }
            case 0x0: {
                com.google.android.gms.internal.play_billing.q_2.g(
                        "BillingClientTesting", "Billing Override Service connected.");
                BillingOverrideClient client = (BillingOverrideClient) this.target;
                int stubField = com.google.android.gms.internal.play_billing.g_2.b;
                com.google.android.gms.internal.play_billing.i_2 overrideService = null;
                // A null binder leaves overrideService null, but the state is still set to 2
                // below.
                if (service != null) {
                    IInterface localInterface = service.queryLocalInterface(
                            "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    // A same-process binder returns its own interface object, which is used
                    // directly; otherwise the binder is wrapped for remote calls.
                    overrideService = localInterface instanceof com.google.android.gms.internal.play_billing.i_2
                            ? (com.google.android.gms.internal.play_billing.i_2) localInterface
                            : new com.google.android.gms.internal.play_billing.f_2(service,
                            "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 2);
                }
                client.overrideService = overrideService;
                // The state goes to 2 here and back to 0 on disconnect.
                client.overrideServiceState = 2;
                client.notifyConnection(26);
                return;
            }
            case 0x1: {
                binding.BindingClient client = (binding.BindingClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                binding.ConnectedRunnable runnable = new binding.ConnectedRunnable(this, service);
                // The binder is handed to the client's handler, so the connect work runs on that
                // handler's thread, in order with whatever else the client has posted.
                client.getHandler().post(runnable);
                return;
            }
            case 0x2:
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    "onServiceConnected: ".concat(String.valueOf(name));
                }
                ((connection.ServiceConnectionManager) target).enqueue(new tasks.SwitchRunnable(15, this, service));
                return;
            case 0x3: {
                LogCategory app_logCategories_routeCompute = LogCategories.routeCompute;
                if (app_logCategories_routeCompute.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(app_logCategories_routeCompute, null), "onServiceConnected(" + name + ")", null);
                }

                // Get IPC service connection proxy object
                int transactionCode = ComputeTrackStub.TRANSACTION_COMPUTE_TRACK;
                IInterface localInterface = service.queryLocalInterface(
                        "locus.api.android.features.computeTrack.IComputeTrackService");
                ComputeTrackService api;
                // A local interface of the right type is used directly; any other binder is
                // wrapped in a proxy holding it as remote.
                if (localInterface != null && localInterface instanceof ComputeTrackService) {
                    api = (ComputeTrackService) localInterface;
                } else {
                    ComputeTrackProxy proxy = new ComputeTrackProxy();
                    api = proxy;
                    proxy.remote = service;
                }

                ((BoundRouteProvider) target).computeService = api;

                // Callbacks are completed at most once per instance; a reconnect completes only
                // the new instance installed on disconnect.
                if (!(((BoundRouteProvider) target).callbacks.isCompleted())) {
                    ((BoundRouteProvider) target).callbacks.complete(api);
                }
                BoundRouteProvider provider = (BoundRouteProvider) target;
                kotlinx.coroutines.BuildersKt.launch(provider.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendDispatchLambda(provider, api, null, 13));
                return;
            }
            case 0x4: {
                linking.LinkingClient client = (linking.LinkingClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                linkingtasks.ConnectedRunnable runnable = new linkingtasks.ConnectedRunnable(this, service);
                client.getHandler().post(runnable);
                return;
            }
            case 0x5: {
                bridge.BridgeClient client = (bridge.BridgeClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                bridge.ConnectedRunnable runnable = new bridge.ConnectedRunnable(this, service);
                client.getHandler().post(runnable);
                return;
            }
            case 0x6: {
                connector.ConnectorClient client = (connector.ConnectorClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                connector.ConnectedRunnable runnable = new connector.ConnectedRunnable(this, service);
                client.getHandler().post(runnable);
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            default: {
                LogCategory core = LogCategory.Companion.getCORE();
                // The message is built only when debug output for the core category is on.
                if (core.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(core, null), "onServiceDisconnected(" + name + ")", null);
                }
                GcOfflinizerInfoFragment gcOfflinizerInfoFragment = (GcOfflinizerInfoFragment) target;
                GcOfflinizerService offlinizerService = gcOfflinizerInfoFragment.service;
                // The back link from the service is cleared only if one was set, then the
                // fragment's own link.
                if (offlinizerService != null) {
                    offlinizerService.task = null;
                }

                gcOfflinizerInfoFragment.service = null;
                AppDialog dialog = gcOfflinizerInfoFragment.dialog;
                // With the service gone, the dialog button shows the close text; nothing happens
                // when no dialog is open.
                if (dialog != null) {
                    dialog.getButtonsPanel().setButtonText(-1, R.string.close);
                }
            }
            break;
            case 0x0: {
                com.google.android.gms.internal.play_billing.q_2.h(
                "BillingClientTesting", "Billing Override Service disconnected.");
                BillingOverrideClient client = (BillingOverrideClient) this.target;
                client.overrideService = null;
                // The client drops the service object and its state returns to 0, the value set
                // before any connection.
                client.overrideServiceState = 0;
            }
            break;
            case 0x1: {
                binding.BindingClient client = (binding.BindingClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                binding.ClientRunnable runnable = new binding.ClientRunnable(this, 1);
                // Disconnect handling is posted to the client's handler, in order with the posted
                // connect work.
                client.getHandler().post(runnable);
            }
            return;
            case 0x2: {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    "onServiceDisconnected: ".concat(String.valueOf(name));
                }

                ((connection.ServiceConnectionManager) target).enqueue(new BackupScheduler(this, 15));
            }
            return;
            case 0x3: {
                LogCategory app_logCategories_routeCompute = LogCategories.routeCompute;
                if (app_logCategories_routeCompute.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(app_logCategories_routeCompute, null), "onServiceDisconnected(" + name + ")", null);
                }
                ((BoundRouteProvider) target).computeService = null;
                ((BoundRouteProvider) target).callbacks = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
            }
            break;
            case 0x4: {
                linking.LinkingClient client = (linking.LinkingClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                linking.ClientRunnable runnable = new linking.ClientRunnable(this, 1);
                client.getHandler().post(runnable);
            }
            return;
            case 0x5: {
                bridge.BridgeClient client = (bridge.BridgeClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                bridge.ClientRunnable runnable = new bridge.ClientRunnable(this, 0);
                client.getHandler().post(runnable);
            }
            return;
            case 0x6: {
                connector.ConnectorClient client = (connector.ConnectorClient) this.target;
                client.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                connector.ClientRunnable runnable = new connector.ClientRunnable(this, 0);
                client.getHandler().post(runnable);
            }
            return;
        }
    }
}
