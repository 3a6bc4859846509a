/*
 * A suspend lambda, invoked with a CoroutineScope and a Continuation, that rewrites a
 * MutableState's value and then asks a FocusRequester for focus. invoke builds a fresh copy
 * through create, keeping the tag, state and requester, and runs that copy's invokeSuspend once,
 * which never suspends and returns Unit. The tag, 0 to 3, selects one of four branches whose state
 * update and focus request are the same.
 */
package app.settings2;

import app.locus.util3.AppUtils;

import androidx.compose.ui.focus.FocusRequester;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LengthStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $tag;
    public final FocusRequester $owner;
    public final MutableState $state;

    /**
     * Tags 0, 1 and 3 come through this constructor; tag 2 comes through the other one, which sets
     * the tag itself.
     */
    public LengthStateUpdater(FocusRequester owner, MutableState state, Continuation completion, int tag) {
        super(2, completion);
        this.$tag = tag;
        this.$owner = owner;
        this.$state = state;
    }

    public LengthStateUpdater(MutableState state, FocusRequester owner, Continuation completion) {
        super(2, completion);
        this.$tag = 2;
        this.$state = state;
        this.$owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Any tag other than 0, 1 or 2 produces a copy with tag 3.
        switch (this.$tag) {
            case 0:
                return new LengthStateUpdater(this.$owner, this.$state, completion, 0);
            case 1:
                return new LengthStateUpdater(this.$owner, this.$state, completion, 1);
            case 2:
                return new LengthStateUpdater(this.$state, this.$owner, completion);
            default:
                return new LengthStateUpdater(this.$owner, this.$state, completion, 3);
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Unit unit = Unit.INSTANCE;
        // The first argument must be a CoroutineScope and the second a Continuation, or these
        // casts throw ClassCastException; the scope is only passed on to create, which ignores it.
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation completion = (Continuation) continuation;
        switch (this.$tag) {
            case 0:
                ((LengthStateUpdater) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 1:
                ((LengthStateUpdater) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 2:
                ((LengthStateUpdater) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            default:
                ((LengthStateUpdater) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
        }
    }

    // Places the selection at the end of the current text, then hands over to the owner.
    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.$tag) {
            case 0:
                {
                    // The Unit passed by invoke goes through AppUtils.throwIfError first, before
                    // any state change.
                    AppUtils.throwIfError(obj);
                    l5.w_2 value = (l5.w_2) this.$state.getValue();
                    // The state is read twice, once for the value that is copied and once for the
                    // length; for example, a nested b of 5 characters gives g5.t_2.a(5, 5).
                    int length = ((l5.w_2) this.$state.getValue()).a.b.length();
                    this.$state.setValue(l5.w_2.a(value, null, g5.t_2.a(length, length), 5));
                    // Focus is requested only after the new value is in the state.
                    this.$owner.requestFocus();
                    return unit;
                }
            case 1:
                {
                    AppUtils.throwIfError(obj);
                    UUID uuid = MyLibraryActivity.folderUuid;
                    l5.w_2 value = (l5.w_2) this.$state.getValue();
                    int length = ((l5.w_2) this.$state.getValue()).a.b.length();
                    this.$state.setValue(l5.w_2.a(value, null, g5.t_2.a(length, length), 5));
                    this.$owner.requestFocus();
                    return unit;
                }
            case 2:
                {
                    AppUtils.throwIfError(obj);
                    l5.w_2 value = (l5.w_2) this.$state.getValue();
                    int length = ((l5.w_2) this.$state.getValue()).a.b.length();
                    this.$state.setValue(l5.w_2.a(value, null, g5.t_2.a(length, length), 5));
                    this.$owner.requestFocus();
                    return unit;
                }
            default:
                {
                    AppUtils.throwIfError(obj);
                    l5.w_2 value = (l5.w_2) this.$state.getValue();
                    int length = ((l5.w_2) this.$state.getValue()).a.b.length();
                    // Same update as tag 0, run for tag 3 and any unknown tag.
                    this.$state.setValue(l5.w_2.a(value, null, g5.t_2.a(length, length), 5));
                    this.$owner.requestFocus();
                    return unit;
                }
        }
    }
}
