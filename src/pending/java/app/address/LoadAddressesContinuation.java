/*
 * Coroutine body run when an offline address lookup finishes; it stores the found items in the
 * SearchViewModel and publishes a new ScreenState. switchId picks the target: 0 refills cityIds
 * and keeps the level, 1 refills cityIds and moves to CITY, and 2 refills streets and moves to
 * STREET. Every branch clears searchJob, turns searching off and raises the version by one through
 * a compare-and-set loop on the view model's state flow.
 */
package app.address;

import kotlin.coroutines.Continuation;

import app.coroutines3.ArityContinuation;

import flows.MutableStateFlow;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import scopes.CoroutineScope;

import app.locus.util3.AppUtils;

import app.values.Unit2;

public final class LoadAddressesContinuation extends ArityContinuation implements Function2<Object, Object, Object> {
    public final int switchId;
    public final SearchViewModel host;
    public final List items;

    public LoadAddressesContinuation(SearchViewModel host, List items, Continuation completion, int switchId) {
        // Arity 2 matches the scope and continuation taken by invoke.
        super(2, completion);
        this.switchId = switchId;
        this.host = host;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int switchId = this.switchId;
        List items = this.items;
        SearchViewModel host = this.host;
        switch (switchId) {
            case 0:
                return new LoadAddressesContinuation(host, items, completion, 0);
            case 1:
                return new LoadAddressesContinuation(host, items, completion, 1);
            default:
                return new LoadAddressesContinuation(host, items, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int switchId = this.switchId;
        Unit2 unit = Unit2.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (switchId) {
            case 0:
                {
                    ((LoadAddressesContinuation) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    ((LoadAddressesContinuation) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((LoadAddressesContinuation) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int switchId = this.switchId;
        Unit2 unit = Unit2.INSTANCE;
        List items = this.items;
        SearchViewModel host = this.host;
        switch (switchId) {
            case 0:
                {
                    // If throwIfError throws, the list and the state are left unchanged.
                    AppUtils.throwIfError(result);
                    host.searchJob = null;
                    ArrayList list = host.cityIds;
                    // The list is refilled in place, so AddressStateHandler sees the new items
                    // through the same cityIds object.
                    list.clear();
                    list.addAll(items);
                    MutableStateFlow stateFlow = host.state;
                    Object current;
                    ScreenState state;
                    // Retries until the state is swapped with no concurrent change in between. The
                    // version is taken from the value read, so no increment is lost. Example:
                    // (DATABASE, true, 7) becomes copy(s, null, false, 0, 5) = (DATABASE, false,
                    // 7), and mask 3 then gives (DATABASE, false, 8).
                    do {
                        Object value;
                        current = value = stateFlow.getValue();
                        state = (ScreenState) value;
                    } while (!stateFlow.compareAndSet(current,
                            ScreenState.copy(ScreenState.copy(state, null, false, 0L, 5), null, false, state.version + 1L, 3)));
                    return unit;
                }
            case 1:
                {
                    AppUtils.throwIfError(result);
                    host.searchJob = null;
                    ArrayList list = host.cityIds;
                    list.clear();
                    list.addAll(items);
                    MutableStateFlow stateFlow = host.state;
                    Object current;
                    ScreenState state;
                    // Example: (DATABASE, true, 7) becomes (CITY, false, 7) under mask 4, then
                    // (CITY, false, 8) under mask 3.
                    do {
                        Object value;
                        current = value = stateFlow.getValue();
                        state = (ScreenState) value;
                    } while (!stateFlow.compareAndSet(current,
                            ScreenState.copy(ScreenState.copy(state, AddressLevel.CITY, false, 0L, 4), null, false, state.version + 1L, 3)));
                    return unit;
                }
            default:
                {
                    AppUtils.throwIfError(result);
                    host.searchJob = null;
                    // Street results go to streets instead of cityIds, and the level becomes
                    // STREET in the same way as CITY above.
                    ArrayList list = host.streets;
                    list.clear();
                    list.addAll(items);
                    MutableStateFlow stateFlow = host.state;
                    Object current;
                    ScreenState state;
                    do {
                        Object value;
                        current = value = stateFlow.getValue();
                        state = (ScreenState) value;
                    } while (!stateFlow.compareAndSet(current,
                            ScreenState.copy(ScreenState.copy(state, AddressLevel.STREET, false, 0L, 4), null, false, state.version + 1L, 3)));
                    return unit;
                }
        }
    }
}
