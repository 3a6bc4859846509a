/*
 * Suspend block with two modes that share one path string. Mode 0 turns that string into a Spanned
 * through HtmlUtils.toSpannedDefault. Any other mode loads a bitmap from it and wraps it in a
 * drawable. invoke builds a fresh instance through create and runs invokeSuspend on that instance,
 * so each call runs with its own continuation.
 */
package app.ui4;

import android.graphics.Bitmap;

import app.imagecache.BitmapLoader;
import app.locus.util.AppHelpers;
import app.locus.util3.AppUtils;
import app.net2.HtmlUtils;

/**
 * Suspend block that, by mode, either converts the given text with {@link HtmlUtils}
 * or loads a drawable from the bitmap at the given path.
 */
public final class LoadBitmapCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {


  public final String path;
  public final int mode;

  public LoadBitmapCoroutine(String path, kotlin.coroutines.Continuation continuation, int mode) {
    super(2, continuation);
    this.mode = mode;
    this.path = path;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
    int currentMode = mode;
    String currentPath = path;
    // create keeps only 0 or 1 as the mode. For example, mode 5 yields a copy with mode 1, which
    // behaves the same because invokeSuspend treats every nonzero mode alike.
    switch (currentMode) {
      case 0:
        return new LoadBitmapCoroutine(currentPath, continuation, 0);
      default:
        return new LoadBitmapCoroutine(currentPath,
          continuation, 1);
    }
  }

  @Override
  public final Object invoke(Object scope, Object continuationValue) {
    int currentMode = mode;
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationValue;
    switch (currentMode) {
      default:
        return ((LoadBitmapCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
      case 0:
        return ((LoadBitmapCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
    }
  }

  @Override
  public final Object invokeSuspend(Object result) {
    int currentMode = mode;
    String currentPath = path;
    switch (currentMode) {
      case 0:
        // The resumed result goes through throwIfError before any conversion or loading starts.
        AppUtils.throwIfError(result);
        return HtmlUtils.toSpannedDefault(currentPath);
      default:
        AppUtils.throwIfError(result);
        Bitmap bitmapRaw = BitmapLoader.getBitmap2(0, currentPath);
        // When getBitmap2 returns null, the block returns null instead of a drawable, so callers
        // must allow for no drawable.
        if (bitmapRaw != null) {
          return AppHelpers.createBitmapDrawable(bitmapRaw, null);
        }
        return null;
    }
  }
}
