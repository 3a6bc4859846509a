/*
 * Runs one of five short effects that read or write a shared Compose MutableState; an integer code
 * fixed at construction picks which one. invoke() makes a fresh copy through create() with the
 * same state and code and runs its invokeSuspend() at once, so no effect suspends and the caller
 * always gets Unit2.INSTANCE. Depending on the code, the state holds a BaseFragment, a FileItem or
 * a Boolean, and the effect logs an analytics event, shows an error message or sets the flag.
 */
package app.search;

import android.os.Bundle;

import app.values.Unit2;

import app.coroutines3.ArityContinuation;

import kotlin.coroutines.Continuation;

import app.resource.FileItem;
import app.resource.ResourceError;

import app.locus.util3.AppUtils;

import app.geocaching2.GeocachingUtils;

import app.toast.Toaster;

import app.compose3.ActionDialogKt;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import app.error.ErrorInfo;

import kotlinx.coroutines.CoroutineScope;

public final class SearchEffect extends ArityContinuation implements Function2<Object, Object, Object> {
    public final int type;
    /**
     * Holds a BaseFragment for type 0, a FileItem for types 1 and 2, and a Boolean otherwise; a
     * wrong value type in types 0–2 throws ClassCastException.
     */
    public final MutableState state;

    public SearchEffect(MutableState state2, Continuation completion, int i) {
        super(2, completion);
        this.type = i;
        this.state = state2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState state2 = this.state;
        switch (this.type) {
            case 0:
                return new SearchEffect(state2, completion, 0);
            case 1:
                return new SearchEffect(state2, completion, 1);
            case 2:
                return new SearchEffect(state2, completion, 2);
            case 3:
                return new SearchEffect(state2, completion, 3);
            default:
                return new SearchEffect(state2, completion, 4);
        }
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object scope, Object completion) {
        Unit2 unit = Unit2.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (this.type) {
            case 0:
                ((SearchEffect) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((SearchEffect) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((SearchEffect) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SearchEffect) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((SearchEffect) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override // app.coroutines3.ArityContinuation
    public final Object invokeSuspend(Object result) {
        switch (this.type) {
            case 0:
                AppUtils.throwIfError(result);
                // Reads the id of whatever item the state holds when the effect runs.
                String id = ((BaseFragment) this.state.getValue()).getId();
                Bundle bundle = new Bundle();
                bundle.putString("item_id", id);
                GeocachingUtils.logAnalyticsEvent("lco_search_type", bundle);
                return Unit2.INSTANCE;
            case 1:
                AppUtils.throwIfError(result);
                FileItem fileItem = (FileItem) this.state.getValue();
                // Only a ResourceError with non-null info produces a message. Any other FileItem,
                // or an error without info, leaves the branch silent.
                ResourceError resourceError = fileItem instanceof ResourceError ? (ResourceError) fileItem : null;
                if (resourceError != null) {
                    ErrorInfo errorInfo = resourceError.info;
                    if (errorInfo != null) {
                        Toaster.showMessage(errorInfo);
                    }
                }
                return Unit2.INSTANCE;
            case 2:
                AppUtils.throwIfError(result);
                FileItem fileItem2 = (FileItem) this.state.getValue();
                // This is the same check as the previous branch, so codes 1 and 2 behave
                // identically.
                ResourceError resourceError2 = fileItem2 instanceof ResourceError ? (ResourceError) fileItem2 : null;
                if (resourceError2 != null) {
                    ErrorInfo errorInfo2 = resourceError2.info;
                    if (errorInfo2 != null) {
                        Toaster.showMessage(errorInfo2);
                    }
                }
                return Unit2.INSTANCE;
            case 3:
                AppUtils.throwIfError(result);
                ProvidableCompositionLocal composeScope = ActionDialogKt.defaultScope;
                // Sets the flag to true; the default branch resets it to false, so codes 3 and 4
                // act as an on/off pair over one state.
                this.state.setValue(Boolean.TRUE);
                return Unit2.INSTANCE;
            default:
                AppUtils.throwIfError(result);
                this.state.setValue(Boolean.FALSE);
                return Unit2.INSTANCE;
        }
    }
}
