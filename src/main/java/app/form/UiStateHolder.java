package app.form;

import app.values.Unit2;

import app.context.ResourceUtils;

import java.util.List;

import weltatra.android.locus.R;

import app.error.ErrorInfo;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.layout.compose.ErrorReporter;

import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowCollector;


/**
 * Holds a single FileItem: IdleState, ResourceLoading, ResourceSuccess or ResourceError.
 */
public final class UiStateHolder implements MutableStateFlow<FileItem> {
    public final MutableStateFlow state;

    /**
     * A new holder starts idle, so getData returns null.
     */
    public UiStateHolder() {
        this(new IdleState());
    }

    public UiStateHolder(FileItem initial) {
        this.state = StateFlowKt.MutableStateFlow(initial);
    }

    @Override
    public final boolean tryEmit(FileItem value) {
        FileItem item = (FileItem) value;
        this.state.setValue(item);
        return true;
    }

    @Override
    public final List getReplayCache() {
        return this.state.getReplayCache();
    }

    @Override
    public final StateFlow getSubscriptionCount() {
        return this.state.getSubscriptionCount();
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        this.state.collect(collector, continuation);
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /**
     * Returns the item carried by a loading, success or error state. Idle gives null. Any other
     * subtype is reported as unreachable and yields null.
     */
    public final Object getData() {
        FileItem item = getValue();
        if (item instanceof ResourceSuccess) {
            return ((ResourceSuccess) item).item;
        }
        if (item instanceof ResourceError) {
            return ((ResourceError) item).item;
        }
        if (item instanceof ResourceLoading) {
            return ((ResourceLoading) item).item;
        }
        if (item instanceof IdleState) {
            return null;
        }
        ErrorReporter.unreachable();
        return null;
    }

    @Override
    @androidx.annotation.NonNull
    public final FileItem getValue() {
        return (FileItem) this.state.getValue();
    }

    @Override
    public final void resetReplayCache() {
        this.state.resetReplayCache();
        throw null;
    }

    @Override
    public final Object emit(FileItem value, Continuation $completion) {
        FileItem item = (FileItem) value;
        this.state.setValue(item);
        return Unit2.INSTANCE;
    }

    /**
     * Publishes the current state again as a new state of the same kind and content (the states
     * compare by identity, so setting the same one would not reach the collectors). Collectors
     * then redraw what they read from elsewhere: PersonalTrackDialog re-reads its view model's
     * profile and tracking time each time CallbackTask kind 9 refreshes it (every 15 s while live
     * tracking runs). A state of another kind is left as it is.
     */
    public final void refresh() {
        FileItem item = getValue();
        FileItem copy;
        if (item instanceof ResourceSuccess) {
            ResourceSuccess success = (ResourceSuccess) item;
            copy = new ResourceSuccess(success.error, success.item);
        } else if (item instanceof ResourceError) {
            ResourceError error = (ResourceError) item;
            copy = new ResourceError(error.error, error.item);
        } else if (item instanceof ResourceLoading) {
            ResourceLoading loading = (ResourceLoading) item;
            copy = new ResourceLoading(loading.progress, loading.message, loading.details, loading.item);
        } else if (item instanceof IdleState) {
            copy = new IdleState();
        } else {
            return;
        }
        setState(copy);
    }

    public final void reset() {
        setState(new IdleState());
    }

    public static void setError(UiStateHolder holder, ErrorInfo error) {
        // The error state carries no item, so getData returns null afterwards.
        holder.setState(new ResourceError(error, null));
    }

    /**
     * Same as setError, under the name ActionCallback (app.recommend) calls: the holder's state
     * becomes the error.
     */
    public static void postError(UiStateHolder holder, ErrorInfo error) {
        setError(holder, error);
    }

    public final void setState(FileItem newState) {
        MutableStateFlow mutableStateFlow = this.state;
        mutableStateFlow.setValue(newState);
    }

    @Override
    public final void setValue(FileItem currentValue) {
        FileItem item = (FileItem) currentValue;
        setState(item);
    }

    /** Atomically replaces the state when it still equals expect (the StateFlow contract). */
    @Override
    public final boolean compareAndSet(FileItem expect, FileItem update) {
        return this.state.compareAndSet((FileItem) expect, (FileItem) update);
    }

    public final void setSuccess(Object item) {
        setState(new ResourceSuccess(null, item));
    }

    /**
     * Bits of i2 mark defaulted arguments. Bit 1 sets i to 0, bit 2 uses the loading string, bit 4
     * drops details and bit 8 drops obj. For example, 6 keeps i and obj, replaces message and
     * clears details.
     */
    public static void showLoading$default(UiStateHolder uiStateHolder, int i, String message, String details, Object obj, int i2) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            message = ResourceUtils.getStringRes(R.string.loading);
        }
        String str = (i2 & 4) != 0 ? null : details;
        Object item = (i2 & 8) != 0 ? null : obj;
        uiStateHolder.setState(new ResourceLoading(i, message, str, item));
    }

    /** {@link #showLoading$default} under the name most callers use (same arguments and mask bits). */
    public static void showLoading(UiStateHolder uiStateHolder, int i, String message, String details, Object obj, int i2) {
        showLoading$default(uiStateHolder, i, message, details, obj, i2);
    }
}
