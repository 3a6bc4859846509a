package app.hilt.viewmodel;

import android.os.Looper;

import app.dialog.MiscUtilsKt;

import app.threads.MainThreadCache;

import java.util.HashSet;
import java.util.Iterator;

import util.ThrowHelpers;

/** A registry of {@link java.io.Closeable}s that may only be released on the main thread. */
public final class CloseableRegistry {
  public final HashSet closeables = new HashSet();

  public final void closeAll() {
    // The main thread is looked up once and cached on first use.
    if (MainThreadCache.mainThread == null) {
      MainThreadCache.mainThread = Looper.getMainLooper().getThread();
    }
    if (Thread.currentThread() == MainThreadCache.mainThread) {
      Iterator iterator = closeables.iterator();
      // An empty set returns normally.
      if (!iterator.hasNext()) return;
      // any registered element is an error
      throw MiscUtilsKt.classCastAfterNext(iterator);
    }
    // Reached only when the call is made off the main thread.
    ThrowHelpers.illegalState("Must be called on the Main thread.");
  }
}
