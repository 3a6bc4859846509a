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
 *
 * Kinds 0, 1, 2, 4, 5 and 6 of {@link MultiServiceConnection}: copies of library service
 * connections under shrunk names (Play Billing's override service, Play Services' and Play Core's
 * service connection managers). No site of the program builds them with these kinds except copies
 * of those libraries; the libraries run their own code. The lines stand here unchanged and stay out
 * of the build.
 */
final class MultiServiceConnectionLibraryCopies implements ServiceConnection {

    public final int kind;
    public final Object target;

    public MultiServiceConnectionLibraryCopies(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, final IBinder service) {
        switch (kind) {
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
