/*
 * Continuation that, when resumed, keeps the result, sets the sign bit of label without changing
 * its lower bits, and calls owner.emit again with itself as the continuation.
 */
package app.work;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow3.StageCollector;

public final class ForegroundWorkerContinuation extends ContinuationImpl
{
	public ForegroundWorkerContinuation(StageCollector owner, Continuation completion)
	{
		super(completion);
		this.owner = owner;
	}
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return owner.emit(null, this);
	}

	public int label;

	public Object result;

	public final StageCollector owner;
}
