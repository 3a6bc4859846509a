/*
 * Holds composable lambdas built once in static fields when the class loads.
 */
package app.bravalio;

import app.locus.ui.ComposeSlotLambda;
import app.library.compose.StoreScreenLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class UploadOptions {
   public static final int FLAG_NONE = 0;
   public static final int STABILITY_FLAGS = 0;
   /**
    * Each option combines a numbered lambda variant, the value false, and its own integer
    * constant. Changing one line affects only that option.
    */
   public static final ComposableLambda SCAN_OPTION = ComposableLambdaFactory.instance(new StoreScreenLambda(9, (byte)0), false, -242648702);
   public static final ComposableLambda SYNC_OPTION = ComposableLambdaFactory.instance(new StoreScreenLambda(10, (byte)0), false, -324269319);
   public static final ComposableLambda UPLOAD_OPTION = ComposableLambdaFactory.instance(new StoreScreenLambda(11, (byte)0), false, 937081850);
   public static final ComposableLambda CACHE_OPTION = ComposableLambdaFactory.instance(new StoreScreenLambda(12, (byte)0), false, -359344476);
   public static final ComposableLambda RETRY_OPTION = ComposableLambdaFactory.instance(new ComposeSlotLambda(9), false, -1085492852);
   public static final ComposableLambda TIMEOUT_OPTION = ComposableLambdaFactory.instance(new StoreScreenLambda(13, (byte)0), false, -1592908585);
}
