/*
 * Continuation that on resume stores the result, sets the sign bit of label while keeping its low
 * bits, and calls worker.e with itself as the only argument; it also carries a ConstraintState
 * slot.
 */
package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.workmanager.ConstraintState;

public final class ConstraintTrackingContinuation2 extends ContinuationImpl
{

	public ConstraintTrackingContinuation2(ConstraintTrackingWorker worker, ContinuationImpl completion)
	{
		super(completion);
		this.worker = worker;
	}
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.worker.e(this);
	}

	public final ConstraintTrackingWorker worker;


	public Object result;
	public int label;


	public ConstraintState constraintState;
}
