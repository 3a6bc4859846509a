/*
 * Drives a bottom sheet that sits in an activity's own view hierarchy. The constructor wraps the
 * container's BottomSheetBehavior and tags the container with this controller. It then launches
 * one coroutine in the activity's lifecycle scope that combines a callback flow, the event flow
 * fed by dispatchEvent and an offset coroutine. getCurrentHeight turns the slide offset stored in
 * the wrapper into pixels, and subclasses fill in the empty onShow and onHide hooks.
 */
package app.bottomsheet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import routeplanner.ViewEventHandler;

import app.camera4.SuspendTaskLambda;
import app.calendar.SheetOffsetCoroutine;
import app.dialog.BaseDrawerActivity;

import attach.AttachListener;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import java.util.LinkedHashMap;

public abstract class BaseSheetController implements SheetControls {

    public final Context context;
    public final ViewGroup container;
    /**
     * Replay 1 plus five extra slots gives six buffered events; once those are full and a
     * collector lags, tryEmit in dispatchEvent fails.
     */
    public final MutableSharedFlow scope;
    public final BottomSheetBehaviorWrapper behaviorWrapper;

    public BaseSheetController(Context context, ViewGroup container) {
        super();
        this.context = context;
        this.container = container;

        this.scope = SharedFlowKt.MutableSharedFlow(
                1, 5, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the container's layout
        // params carry a BottomSheetBehavior, so the container must be a CoordinatorLayout child
        // set up as a sheet.
        BottomSheetBehaviorWrapper res = new BottomSheetBehaviorWrapper(BottomSheetBehavior.from(container));

        container.setTag(this);

        behaviorWrapper = res;

        getBehaviorWrapper().b(new ViewEventHandler(this, 2), false);

        Flow source = FlowKt.callbackFlow(new SuspendTaskLambda(this, null, 3));

        SheetOffsetCoroutine offsetCoroutine = new SheetOffsetCoroutine(this, null, 1);

        // The cast requires context to be a BaseDrawerActivity, and the collection ends with that
        // activity's lifecycle.
        Job handle = FlowKt.launchIn(FlowKt.combine(source, scope, offsetCoroutine),
                LifecycleKt.getCoroutineScope(((BaseDrawerActivity) context).getLifecycle()));

        if (!container.isAttachedToWindow()) {
            handle.cancel(null);
        } else {
            container.addOnAttachStateChangeListener(new AttachListener(container, handle, 4));
        }
        new LinkedHashMap<>();
    }

    public int getCurrentHeight() {
        BottomSheetBehaviorWrapper b = behaviorWrapper;
        float ob = b.a;
        BottomSheetBehavior behavior = (BottomSheetBehavior) b.b;
        // NaN is treated as no offset recorded yet, so the laid-out height is returned.
        if (Float.isNaN(ob)) {
            return container.getHeight();
        } else if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            return behavior.getPeekHeight();
        } else if (b.a == 0.0f) {
            return behavior.getPeekHeight();
        } else if (b.a == 1.0f) {
            return container.getHeight();
        } else if (b.a < 0.0f) {
            // Offsets from -1 to 0 lie between hidden and collapsed: with peek 200 and offset -0.5
            // this gives -100 + 200 = 100.
            return (int) (b.a * behavior.getPeekHeight() + behavior.getPeekHeight());
        } else if (b.a > 0.0f) {
            // Offsets from 0 to 1 run from peek to full height: with container 1000, peek 200 and
            // offset 0.25 this gives 800 * 0.25 + 200 = 400.
            return (int) (
                    (container.getHeight() - behavior.getPeekHeight()) * b.a +
                            behavior.getPeekHeight());
        } else {
            return 0;
        }
    }

    @Override
    public BottomSheetBehaviorWrapper getBehaviorWrapper() {
        return behaviorWrapper;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void dispatchEvent(int i) {
        // tryEmit never suspends; when the buffer is full it returns false and the event is not
        // emitted.
        scope.tryEmit(i);
    }
}
