/*
 * Resumes a suspended call on SuspendCallAdapter: invokeSuspend saves the incoming value in
 * result, sets the sign bit of label and re-enters loader.e, passing itself.
 */
package app.chart.track;

public final class LoadTracksContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public final SuspendCallAdapter loader;
   public Object result;
   public int label;

   public LoadTracksContinuation(SuspendCallAdapter loader, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.loader.e(null, this);
   }
}
