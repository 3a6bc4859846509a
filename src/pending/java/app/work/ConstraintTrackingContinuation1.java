/*
 * Continuation for the worker: on resume it stores the result, sets the sign bit of label while
 * leaving its low bits unchanged, and calls worker.d again with three nulls and itself.
 */
package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConstraintTrackingContinuation1 extends ContinuationImpl
{

	public ConstraintTrackingContinuation1(ConstraintTrackingWorker worker, ContinuationImpl completion)
	{
		super(completion);
		this.worker = worker;
	}
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.worker.d(null, null, null, this);
	}

	public final ConstraintTrackingWorker worker;


	public Object result;
	public int label;
}
