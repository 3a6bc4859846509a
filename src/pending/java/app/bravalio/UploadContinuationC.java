/*
 * Continuation for UploadBravaLioPhotos.processPendingUploads. Its fields keep the context,
 * callback, photo store and item list across suspension points.
 */
package app.bravalio;

import android.content.Context;

import java.util.ArrayList;

import app.common.PhotoStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class UploadContinuationC extends ContinuationImpl {
   public Context context;
   public Function1 callback;
   public PhotoStore photoStore;
   public ArrayList items;
   public Object result;
   public int label;
   public final UploadBravaLioPhotos owner;

   public UploadContinuationC(UploadBravaLioPhotos owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Re-enters processPendingUploads with this continuation; the set label bit tells the call
      // to resume from the state saved in these fields.
      return this.owner.processPendingUploads(null, null, this);
   }
}
