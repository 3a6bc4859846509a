/*
 * Continuation that on resume stores the result, sets the sign bit of label, and calls
 * ConstraintTrackingHelper.awaitCount with two nulls and itself.
 */
package app.work;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl
{
	public WorkerContinuation(Continuation completion)
	{
		super(completion);
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return ConstraintTrackingHelper.awaitCount(null, null, this);
	}

	public int label;

	public Object result;
}
