/*
 * Continuation for RoutingSyncRepository.fetchRoutePoints. It keeps the resumed result and the
 * state label, and re-enters that method with itself on resume.
 */
package search;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RoutingSyncRepository repository;

    public SearchContinuation(RoutingSyncRepository routingSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = routingSyncRepository;
    }

    @Override // app.coroutines3.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so fetchRoutePoints sees a resumption rather than a first call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchRoutePoints(this);
    }
}
