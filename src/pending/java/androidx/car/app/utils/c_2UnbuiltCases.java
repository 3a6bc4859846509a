package androidx.car.app.utils;

import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.car.app.IOnDoneCallback;
import androidx.lifecycle.Lifecycle;
import androidx.work.impl.WorkDatabase;
import backend.Backend;
import app.ui.bridge.TrackChartHelper;
import callbacks.ResultCallback;
import camera.ImageTint;
import config.WorkConfig;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import remote.RemoteBackend;
import app.context.ResourceUtils;
import scheduling.SchedulingRuntime;
import sync.DashboardItemState;
import app.ui6.AnnotatedText;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import tracking.AbstractTracker;
import transport.BackendRequest;
import transport.EncodedEvent;
import util.StringBuilders;
import app.ui4.ViewHelper;
import work.WorkItem;
import work.WorkItems;
import com.dradenia.android.library.androidCore.features.startScreen.SplashLoadingPanel;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import weltatra.android.locus.R;

/**
 * Kinds 0-5, 7, 8 and the default of c_2, with the constructors that fill them, moved here with their lines
 * unchanged: c_2's one site in the program, app.billing.google.GooglePlayBilling, builds kind 6 (launch of the
 * billing flow) only. Out of the build; c_2 throws for these kinds.
 */
final class c_2UnbuiltCases implements Runnable {
    /** Selects which task {@link #run()} performs. */
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The text argument is stored in d, not c, so the second object lands in c and the third in e.
     * Case 3 relies on this by reading d as content and c as source.
     */
    public c_2UnbuiltCases(int kind, Object first, Object second, Object third, String text) {
        this.a = kind;
        this.b = first;
        this.d = text;
        this.c = second;
        this.e = third;
    }

    /**
     * Fields are filled in argument order.
     */
    public c_2UnbuiltCases(Object first, Object second, Object third, Object fourth, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any value outside 0 to 8 falls through to the default branch, which treats the fields as
        // start screen views.
        switch (this.a) {
            case 0:
                RemoteUtils.a((Lifecycle) this.b, (IOnDoneCallback) this.c, (String) this.d, (RemoteUtils.HostCall) this.e);
                return;
            case 1:
                ((ImageTint) this.b).callback.onCaptureCompleted((CameraCaptureSession) this.c, (CaptureRequest) this.d, (TotalCaptureResult) this.e);
                return;
            case 2:
                ((ImageTint) this.b).callback.onCaptureFailed((CameraCaptureSession) this.c, (CaptureRequest) this.d, (CaptureFailure) this.e);
                return;
            case 3:
                Activity activity = (Activity) this.b;
                String content = (String) this.d;
                String source = (String) this.c;
                String title = (String) this.e;
                // createWebView may return null; the fallback logs the failure and shows a warning
                // toast instead of a dialog.
                WebView createWebView = ViewHelper.createWebView(activity);
                if (createWebView != null) {
                    int dimenPixels = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
                    ViewHelper.loadWebContent(activity, createWebView, content, source, dimenPixels);
                    DialogBuilder dialogBuilder = new DialogBuilder(activity, true);
                    dialogBuilder.palette = new AnnotatedText(title, null, 0L, 0L, null, 254);
                    dialogBuilder.contentView = createWebView;
                    dialogBuilder.fullHeight = true;
                    dialogBuilder.setNegativeButton(R.string.close, AppDialog.CLOSE);
                    DialogBuilder.showDefault(dialogBuilder);
                    return;
                }
                // This exception is never thrown; it only attaches a stack trace to the log entry.
                Exception exc = new Exception();
                LogCategory core = LogCategory.CORE;
                // The message string is built only when the category's minimum priority admits
                // this entry.
                if (core.minPriority.getValue() <= 6) {
                    ILogger coreLogger = Logger.instance;
                    // Without an installed logger, output goes to the default one.
                    if (coreLogger == null) {
                        coreLogger = LoggerDefault.INSTANCE;
                    }
                    coreLogger.error(Logger.buildTag(core, null),
                            StringBuilders.appendAndBuild(new StringBuilder("showWebView(").append(activity).append(", ").append(title)
                                    .append(", "), content, ", ", source, "), unable to create a WebView instance."), exc);
                }
                ToastDuration toastDuration = ToastDuration.SHORT;
                String problemText = ResourceUtils.getStringRes(R.string.unexpected_problem);
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, toastDuration, null, 4);
                toastBuilder.text = problemText;
                toastBuilder.show(0L);
                return;
            case 4:
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.b;
                fragment.e1 = fragment.s0((LayoutInflater) this.c, (ViewGroup) this.d, (Bundle) this.e);
                return;
            case 5:
                List<WorkItem> batch = (List) this.b;
                DashboardItemState withUpdateState = (DashboardItemState) this.c;
                WorkConfig workConfig = (WorkConfig) this.d;
                WorkDatabase workDb = (WorkDatabase) this.e;
                // Each item is processed with the state id before the same list is scheduled. An
                // empty batch skips the loop but is still passed to schedule.
                for (WorkItem workItem : batch) {
                    workItem.process(withUpdateState.id);
                }
                WorkItems.schedule(workConfig, workDb, batch);
                return;
            case 7:
                SchedulingRuntime schedulingRuntime = (SchedulingRuntime) this.b;
                BackendRequest backendRequest = (BackendRequest) this.c;
                String backendName = backendRequest.backendName;
                ResultCallback resultCallback = (ResultCallback) this.d;
                EncodedEvent encodedEvent = (EncodedEvent) this.e;
                java.util.logging.Logger logger = SchedulingRuntime.logger;
                try {
                    // Lookup, decoration and submission all sit inside the try, so any exception
                    // from them reaches the callback as a failure.
                    Backend backend = schedulingRuntime.backends.getBackend(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        resultCallback.onResult(new IllegalArgumentException(message));
                    } else {
                        // Every registered backend is assumed to be a RemoteBackend; any other
                        // type throws, and the catch below reports it.
                        EncodedEvent decoratedEvent = ((RemoteBackend) backend).decorate(encodedEvent);
                        schedulingRuntime.executor.runGuarded(new app.callbacks.OpcodeCallback(13, schedulingRuntime, backendRequest, decoratedEvent));
                        // Success is reported once the task is handed to the executor, before it
                        // runs.
                        resultCallback.onResult(null);
                    }
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    resultCallback.onResult(e);
                    return;
                }
            case 8:
                TrackChartHelper trackChartHelper = (TrackChartHelper) this.b;
                String key = (String) this.d;
                Map map = (Map) this.c;
                List list = (List) this.e;
                AbstractTracker abstractTracker = (AbstractTracker) trackChartHelper.tracker;
                // Name, values and entries are written in that order, and each is skipped when
                // absent or empty.
                if ((String) ((AtomicMarkableReference) trackChartHelper.nameReference).getReference() != null) {
                    abstractTracker.writeName(key, (String) ((AtomicMarkableReference) trackChartHelper.nameReference).getReference());
                }
                if (!map.isEmpty()) {
                    abstractTracker.writeValues(key, map, false);
                }
                if (!list.isEmpty()) {
                    abstractTracker.writeEntries(key, list);
                    return;
                }
                return;
            default:
                FrameLayout container = (FrameLayout) this.b;
                View child = (View) this.c;
                StartScreen startScreen = (StartScreen) this.d;
                SplashLoadingPanel loadingPanel = (SplashLoadingPanel) this.e;
                // The child view is removed first; the loading panel then fades to full opacity
                // only when the model asks for it.
                container.removeView(child);
                if ((Boolean) startScreen.getModel().showLoadingPanel.getValue()) {
                    loadingPanel.animate().alpha(1.0F);
                }
                return;
        }
    }
}
