/*
 * Resumes a suspended call on the processor: invokeSuspend saves the incoming value in result,
 * sets the sign bit of label and re-enters processor.j, passing itself.
 */
package app.chart.track;

public final class ProcessTracksContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public final a3.b_2 processor;
   public Object result;
   public int label;

   public ProcessTracksContinuation(a3.b_2 processor, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.processor = processor;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.processor.j(null, this);
   }
}
