package app.search3;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import androidx.car.app.ScreenManager;

import app.auto.CarSession;
import app.auto.screens.BaseMapScreen;
import app.auto.screens.ErrorScreen;
import app.base2.NotificationViewModel;
import app.context.ResourceUtils;
import app.dbsync.SyncScreenState;
import app.dbsync.SyncViewModel;
import app.elnevia.ElneViaParser;
import app.elnevia.LocationViewModel;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import app.sync2.Running;
import app.sync2.SyncPhase;

import ble.gatt.GattCallbackHandler;

import com.dradenia.locus.basic.features.elnevia.entities.AddressEntity;

import locus.api.objects.extra.Location;

import w3w.ElneViaApi;
import w3w.ElneViaService;

import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend blocks of several owners, selected by kind. Launched blocks (kinds 4, 10, 14, 18) get the
 * scope as their first argument; flow actions (kinds 15, 23) get each emitted value.
 */
public final class ActionSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    /** The owner the block works for (gatt, view model, car screen). */
    public final Object first;

    /** The second captured value (callback handler, location, error, page); null for flow actions. */
    public final Object second;

    /** The value handed in by create: the scope of a launch or the emitted value of a flow. */
    public Object value;

    public ActionSuspendLambda(Object first, Object second, Continuation completion, int kind) {
        // 2 is the argument count of invoke: scope (or value) and completion.
        super(2, completion);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public ActionSuspendLambda(Object first, Continuation completion, int kind) {
        this(first, null, completion, kind);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ActionSuspendLambda created = new ActionSuspendLambda(first, second, completion, kind);
        created.value = value;
        return created;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ActionSuspendLambda) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 4: {
                // The connection is up: services are discovered next, and onServicesDiscovered
                // continues the session. A discovery that cannot be started ends the connection.
                BluetoothGatt gatt = (BluetoothGatt) first;
                GattCallbackHandler handler = (GattCallbackHandler) second;
                if (!gatt.discoverServices()) {
                    // from its callers: GattCallbackHandler ends a failed session with close()
                    handler.sensor.close();
                }
                return unit;
            }
            case 10: {
                // The three-word address of the location, for W3wShareFragment: loading, then the
                // three words (DispatchTask kind 21 reads the success's data as a String[]) or the
                // failure. From its callers: the service's reverse lookup, asked as its forward
                // lookup is (poi.ActionItem kind 1: the same placeholder key, "json", and a failure
                // with code -1 and tag "UtilsWhat3Words").
                LocationViewModel viewModel = (LocationViewModel) first;
                Location location = (Location) second;
                UiStateHolder.showLoading(viewModel.eventChannel, 0, null, null, null, 14);
                try {
                    ElneViaService service = ElneViaApi.service.getValue();
                    retrofit2.Response<AddressEntity> response = service.convertTo3wa("YOUR_W3W_API_KEY",
                            location.getLatitude() + "," + location.getLongitude(), "json").execute();
                    AddressEntity address = response.body();
                    String[] words = address != null ? ElneViaParser.splitWords(address.getWords()) : null;
                    if (words != null) {
                        viewModel.eventChannel.setSuccess(words);
                    } else {
                        UiStateHolder.setError(viewModel.eventChannel,
                                new ErrorInfo(response.code(), "UtilsWhat3Words"));
                    }
                } catch (Exception e) {
                    ErrorInfo error = new ErrorInfo(-1, "UtilsWhat3Words");
                    error.message = e.getMessage() != null ? e.getMessage() : "";
                    UiStateHolder.setError(viewModel.eventChannel, error);
                }
                return unit;
            }
            case 14: {
                // The error is shown on its own car screen, pushed over the screen that reported
                // it. The screen stack may be changed only on the main thread.
                BaseMapScreen screen = (BaseMapScreen) first;
                ErrorInfo error = (ErrorInfo) second;
                CarSession host = screen.host;
                new Handler(Looper.getMainLooper()).post(() -> {
                    ScreenManager screenManager = host.getCarContext().getCarService(ScreenManager.class);
                    screenManager.push(new ErrorScreen(host, error));
                });
                return unit;
            }
            case 15: {
                // A running sync switches the screen to the sync task state. A phase with a
                // message becomes the title of the progress; the other phases keep it as it is.
                SyncViewModel viewModel = (SyncViewModel) first;
                if (value instanceof Running) {
                    Running running = (Running) value;
                    viewModel.state.setValue(SyncScreenState.SYNC_TASK);
                    SyncPhase step = running.getStep();
                    Integer message = step.getMessage();
                    if (message != null) {
                        int done = running.getItemsDone();
                        int total = running.getItemsTotal();
                        int percent = total > 0 ? (int) (done * 100L / total) : 0;
                        String details = total > 0 ? done + " / " + total : null;
                        UiStateHolder.showLoading(viewModel.getProgress(), percent,
                                ResourceUtils.getStringRes(message), details, null, 8);
                    }
                }
                return unit;
            }
            case 23: {
                // The unread map notifications (app.base2.NotificationViewModel): an empty list
                // clears the selection, which also stops a running count-down. Otherwise the first
                // one is selected with a full count of 100; the same notification arriving again
                // keeps its remaining count.
                NotificationViewModel viewModel = (NotificationViewModel) first;
                List<?> notifications = (List<?>) value;
                if (notifications.isEmpty()) {
                    viewModel.getSelectedPlace().setValue(null);
                } else {
                    Object notification = notifications.get(0);
                    Pair<?, ?> selected = (Pair<?, ?>) viewModel.getSelectedPlace().getValue();
                    if (selected == null || !notification.equals(selected.getFirst())) {
                        viewModel.getSelectedPlace().setValue(new Pair<>(notification, 100.0));
                    }
                }
                return unit;
            }
            default:
                // Kind 18 (the Wikipedia page tab) needs parts that no file of the program holds.
                throw new IllegalStateException("ActionSuspendLambda: unknown case " + kind);
        }
    }
}
